/*
 * Shows the enlarged-map screen for one merchant, using the title, tab id and CompanyInfors put
 * into its arguments by the about-merchant fragment. onCreateView also reads the stored user
 * location from the "cache.data" config. It then adds a hidden full-map overlay to the layout.
 * onResume sets the screen title to the company name and calls init, which writes the address into
 * the overlay and shows it. onCreate must run first, because onCreateView and init rely on
 * mContext and marker.
 */
package com.quamerio.shell.tabs.about_merchant.layout3;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.zhuangshilian.R;

public class About_MerchantLayout3MapFragment extends AppsNormalFragment {


	private FragmentActivity mContext;
	private TextView textView1, textView2;
	private CompanyInfors companyInfors;
	private RelativeLayout map_mbase_linearlyout;
	private LinearLayout mapLinearLayout;
	private Resources resources;
	private BranchesInfors userLocationBranchesInfo;
	private String customizetabId;
	private String mMapKey = "YOUR_MAP_KEY";
	Drawable marker;
	View popView;
	private String title;
	private String weidu = "37.553407";
	private String jingdu = "121.387871";

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_about_merchant_layout3_mapview,
				container, false);

		// getArguments must be non-null here; the keys match those set by the bubble click.
		title = (String) getArguments().get("title");
		customizetabId = (String) getArguments().get("customizetabId");
		companyInfors = (CompanyInfors) getArguments()
				.get("companyInfors");

		// Both values default to "0" when nothing is stored.
		String lat = (String) AppsLocalConfig.readConfig(mContext,
				"cache.data",
				"UserLocationLatitude", "0", AppsLocalConfig.TYPE_STRING);
		String lon = (String) AppsLocalConfig.readConfig(mContext,
				"cache.data",
				"UserLocationLongitude", "0", AppsLocalConfig.TYPE_STRING);
		// Both must be set: a stored latitude "0" with any longitude leaves
		// userLocationBranchesInfo null.
		if (!lat.equals("0") && !lon.equals("0")) {
			userLocationBranchesInfo = new BranchesInfors();
			userLocationBranchesInfo.setLatitude(lat);
			userLocationBranchesInfo.setLongitude(lon);
		}
		initPopview();
		((ViewGroup) view).addView(popView);
		return view;
	}

	@Override
	public void onCreate(Bundle arg0) {
		super.onCreate(arg0);
		this.mContext = this.getActivity();
		resources = this.getResources();
		mContext.getApplicationContext();
		marker = getResources().getDrawable(R.drawable.icon_location);

	}

	void SearchButtonProcess() {

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

	}

	private void initPopview() {
		// Inflated with no parent and hidden; onCreateView adds it, and init reveals it.
		popView = mContext.getLayoutInflater().inflate(
				R.layout.activity_tabs_about_merchant_layout3_fullmap, null);
		popView.setVisibility(View.GONE);
	}

	public void init() {

		// Needs marker from onCreate and popView from onCreateView, so init is only safe to call
		// after both.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());

		if (companyInfors != null) {

			textView1 = (TextView) popView
					.findViewById(R.id.full_map_company_name);
			// The overlay's text view receives the company address.
			textView1.setText(companyInfors.getAddress());

			popView.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		// With no company object, neither the title nor the overlay is updated, and the overlay
		// stays hidden.
		if (companyInfors != null) {
			setTitle(companyInfors.getName());
		}
		if (companyInfors != null) {
			init();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}

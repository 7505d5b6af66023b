/*
 * Shows a merchant on a full-map screen with an address overlay and a navigation button. The
 * title, customizetabId and companyInfors come from the fragment arguments read in onCreateView.
 * onCreateView relies on mContext, which onCreate sets from getActivity(); Android runs onCreate
 * before onCreateView. On Android M and later, onCreate requests fine location if it is not
 * granted. The overlay starts hidden, and onResume calls init to fill in the address and show it
 * when companyInfors is present. The navigation button builds a driving-directions URL and pushes
 * a link page.
 */
package com.quamerio.shell.tabs.about_merchant.layout5;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.navilocation.NaviMapLinKFragment;
import com.quamerio.base.utilities.AppsLocalConfig;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.base.vo.nh.CompanyInfors;
import com.quamerio.zhuangshilian.R;

public class About_MerchantLayout5MapFragment extends AppsNormalFragment {
	private CompanyInfors companyInfors;
	private FragmentActivity mContext;
	Drawable marker;
	View popView;
	private Resources resources;
	private String mMapKey = "YOUR_BAIDU_MAP_KEY";
	private BranchesInfors userLocationBranchesInfo;
	private String regionCity;
	private String weidu = "37.553407";
	private String jingdu = "121.387871";
	private String title;
	private String customizetabId;
	private LinearLayout mapLinearLayout;
	private RelativeLayout map_mbase_linearlyout;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_tabs_about_merchant_layout5_mapview, container, false);

		// getArguments() must be non-null here. Each value is cast, so storing a different type
		// under "title", "customizetabId" or "companyInfors" throws ClassCastException.
		title = (String) getArguments().get(
				"title");
		customizetabId = (String) getArguments().get("customizetabId");
		companyInfors = (CompanyInfors) getArguments().get("companyInfors");

		String lat = (String) AppsLocalConfig.readConfig(mContext,
				"cache.data", "UserLocationLatitude", "0",
				AppsLocalConfig.TYPE_STRING);
		String lon = (String) AppsLocalConfig.readConfig(mContext,
				"cache.data", "UserLocationLongitude", "0",
				AppsLocalConfig.TYPE_STRING);
		// The "0" defaults mean the location was never saved, so the user location object is built
		// only when both coordinates were stored.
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
		mContext = getActivity();
		resources = getResources();
		mContext.getApplicationContext();
		marker = getResources().getDrawable(R.drawable.icon_location);
		// 请求定位权限
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
		    if (ActivityCompat.checkSelfPermission(getContext(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
		    	requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 123);
		        return;
		    }
		}

	
	}

	void SearchButtonProcess() {
		}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 创建地图按钮的弹出菜单View
	 */
	private void initPopview() {
		popView = mContext.getLayoutInflater().inflate(
				R.layout.activity_tabs_about_merchant_layout5_navi_fullmap, null);
		// Only the nav_button inside the overlay gets a listener; taps elsewhere on the overlay
		// are not handled here.
		popView.findViewById(R.id.nav_button).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						NaviButton();

					}
				});
		popView.setVisibility(View.GONE);
	}

	/**
	 * 导航按钮点击事件
	 */
	public void NaviButton() {
		AppsLocalConfig.readConfig(this.mContext,
				"cache.data", "UserCity", null,
				AppsLocalConfig.TYPE_STRING);
		// Unsaved coordinates fall back to "0", giving an origin of "0,0" in the URL.
		String lat = (String) AppsLocalConfig.readConfig(this.mContext,
				"cache.data", "UserLocationLatitude", "0",
				AppsLocalConfig.TYPE_STRING);
		String lon = (String) AppsLocalConfig.readConfig(this.mContext,
				"cache.data", "UserLocationLongitude", "0",
				AppsLocalConfig.TYPE_STRING);
		StringBuffer sb = new StringBuffer();
		sb.append("http://api.map.baidu.com/direction?");
		sb.append("origin=latlng:");
		sb.append(lat);
		sb.append(",");
		sb.append(lon);
		sb.append("|name:我");
		sb.append("&destination=latlng:");
		// companyInfors is dereferenced without a check. The button is only visible after init has
		// run with a non-null companyInfors.
		sb.append(companyInfors.getLatitude());
		sb.append(",");
		sb.append(companyInfors.getLongitude());
		sb.append("|name:");
		// The destination name comes from the title argument, URL-encoded, while the pushed page
		// gets a fixed title string.
		sb.append(Uri.encode(title));
		sb.append("&mode=driving&output=html&src=导航&region=quamerio");
		String url = sb.toString();

		NaviMapLinKFragment linkFragment = new NaviMapLinKFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("title", "商铺");
		bundle.putSerializable("link", url);
		linkFragment.setArguments(bundle);
		navigationFragment.pushNext(linkFragment, true);

	}

	private TextView textView1;
	private TextView textView2;

	/**
	 * The marker's bounds are set to its intrinsic size. The merchant's address is written into
	 * the full_map_company_name view before the overlay is shown.
	 */
	public void init() {
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());
		if (companyInfors != null) {
			textView1 = (TextView) popView.findViewById(R.id.full_map_company_name);

			textView1.setText(companyInfors.getAddress());
			popView.setVisibility(View.VISIBLE);

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		
		if (companyInfors != null) {
			setTitle(companyInfors.getName());
		}
		if (companyInfors != null) {
			init();
		}
		// This runs after the company-name title above, so if setTitle replaces the current title,
		// the argument title is the one left showing.
		setTitle(title);

	}

	@Override
	public void onPause() {
		super.onPause();
	}

}

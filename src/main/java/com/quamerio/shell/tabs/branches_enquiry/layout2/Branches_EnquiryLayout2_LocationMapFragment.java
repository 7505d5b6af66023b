/*
 * Shows a single branch's address in an overlay on a location screen. onCreate keeps the activity
 * and loads the marker drawable. onCreateView inflates the main layout, reads "title" and
 * "mShowBranchesInfors" from the arguments, inflates the overlay hidden and appends it to the
 * root, then calls init. init sizes the marker and, only when a branch was passed, writes its
 * address into the overlay and makes it visible. Without a branch the overlay stays GONE.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout2;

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
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.zhuangshilian.R;

//单个的地图
public class Branches_EnquiryLayout2_LocationMapFragment extends AppsNormalFragment{
	private FragmentActivity mContext;
	private String title;

	private BranchesInfors mShowBranchesInfors,userLocationBranchesInfo;
	Drawable marker;
	View popView;
	private TextView   textView1,textView2;
	private Resources resources;
	private LinearLayout mapLinearLayout;
	private RelativeLayout map_mbase_linearlyout;
	private String mMapKey = "YOUR_MAP_KEY";
	private String weidu="37.553407";
	private String jingdu="121.387871";
	
	/**
	 * The no-argument constructor lets the system re-instantiate the fragment by reflection, which
	 * the two-argument form alone would not allow.
	 */
	public Branches_EnquiryLayout2_LocationMapFragment() {
	}
	
	/**
	 * Passes the hosting root fragment and the target container id through to the base fragment.
	 */
	public Branches_EnquiryLayout2_LocationMapFragment(AppsRootFragment root,
			int containerId) {
		super(root, containerId);
	}
	
 
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout2_location_view, container, false);
	
		// Arguments must be set before the view is created, or getArguments() returns null here
		// and this line throws; a missing key just leaves the field null.
		title = (String) this.getArguments().get("title");
		mShowBranchesInfors = (BranchesInfors) this.getArguments().get("mShowBranchesInfors");
		initPopview();
		((ViewGroup) view).addView(popView);
		init();
		return view;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Kept for initPopview, which inflates through the activity; the lifecycle runs onCreate
		// before onCreateView, so it is set in time.
		mContext = getActivity();
		
		resources=getResources();
		mContext.getApplicationContext();
		marker = getResources().getDrawable(R.drawable.icon_location);// 为maker定义位图格式
	}
	
	void SearchButtonProcess(){}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	private void initPopview() {
		// Inflated with no parent; onCreateView adds it to the returned view. It stays GONE until
		// init() fills it.
		popView = mContext.getLayoutInflater().inflate(R.layout.fragment_tabs_branches_enquiry_layout2_location_fullmap, null);
		popView.setVisibility(View.GONE);
	
	}

	public void init() {
		// Sets the bounds to the drawable's natural size, e.g. a 48x48 icon gets the rectangle (0,
		// 0, 48, 48), so it draws unscaled.
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),
				marker.getIntrinsicHeight());// 为maker定义位置和边界
		// With no branch the overlay keeps the GONE state from initPopview.
		if (mShowBranchesInfors != null) {

			textView1 = (TextView)popView.findViewById(R.id.full_map_company_name);
			// The view with id full_map_company_name is given the branch's address, not its name.
			textView1.setText(mShowBranchesInfors.getAddress());
			popView.setVisibility(View.VISIBLE);
		}

	}
}

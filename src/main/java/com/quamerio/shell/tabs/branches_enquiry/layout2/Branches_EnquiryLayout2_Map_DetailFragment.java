/*
 * Shows a branch's name and address in a clickable overlay and opens a detail screen when it is
 * tapped. onCreate keeps the activity and loads a marker drawable. onCreateView reads the branch
 * under "showTagBranchesInfors" and the "title", inflates the overlay hidden with this fragment as
 * its click listener, adds it to the root view, and calls init only when a branch was passed. init
 * fills both text views and shows the overlay. onClick packs the branch and title into a new
 * bundle and pushes a Branches_EnquiryLayout2_Detail_Fragment through navigationFragment.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout2;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.vo.nh.BranchesInfors;
import com.quamerio.zhuangshilian.R;

//单个的地图
@SuppressLint("ValidFragment")
public class Branches_EnquiryLayout2_Map_DetailFragment extends AppsNormalFragment implements View.OnClickListener {
	private FragmentActivity mContext;
	private String title;

	private BranchesInfors mShowBranchesInfors;
	Drawable marker;
	
	View popView;

	private String mMapKey = "YOUR_MAP_KEY";


	@SuppressLint("ValidFragment")
	public Branches_EnquiryLayout2_Map_DetailFragment(
			AppsRootFragment root, int containerId) {
		// Hands the hosting root fragment and container id to the base fragment, which supplies
		// navigationFragment for later pushes.
		super(root, containerId);
	}

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		mContext.getApplicationContext();
		marker = getResources().getDrawable(R.drawable.icon_location);// 为maker定义位图格式
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.fragment_tabs_branches_enquiry_layout2_view,
						container, false);
		// The branch arrives under "showTagBranchesInfors" but is passed on to the detail screen
		// under "mShowBranchesInfors".
		mShowBranchesInfors = (BranchesInfors) this.getArguments().get(
				"showTagBranchesInfors");
		title = (String) this.getArguments().get("title");
		initView(view);
		initPopview();
		((ViewGroup) view).addView(popView);
		if (mShowBranchesInfors != null) {
			init(); 
		}

		return view;
	}

	public void initView(View view) {
		
	}

	private void initPopview() {
		popView = mContext.getLayoutInflater().inflate(R.layout.base_branches_enquiry_may_layout1, null);
		popView.setVisibility(View.GONE);
		// The listener is on the overlay's root, so onClick receives the overlay itself; its id
		// must be R.id.popview for a tap to navigate.
		popView.setOnClickListener(this);

		
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	public void init() {

		// A fresh drawable is loaded and sized to its intrinsic width and height; the field loaded
		// in onCreate is left as it was.
		Drawable marker = getResources().getDrawable(R.drawable.icon_location);// 为maker定义位图格式
		marker.setBounds(0, 0, marker.getIntrinsicWidth(),marker.getIntrinsicHeight());// 为maker定义位置和边界
		if (mShowBranchesInfors != null) {

			TextView textView1 = (TextView)popView.findViewById(R.id.map_title);
			TextView textView2 = (TextView)popView.findViewById(R.id.map_bubbleText);

			// map_title gets the branch name and map_bubbleText gets the address.
			textView1.setText(mShowBranchesInfors.getBranchName());
			textView2.setText(mShowBranchesInfors.getAddress());
			popView.setVisibility(View.VISIBLE);
			
		}

	}
	

	@Override
	public void onClick(View v) {
		final int viewid = v.getId();
		// Only R.id.popview is handled; a click from any other id does nothing.
		switch (viewid) {
			case R.id.popview:
				Bundle bundle = new Bundle();
				bundle.putSerializable("mShowBranchesInfors",mShowBranchesInfors);
				bundle.putString("title", title);

				// The detail fragment is hosted by the same navigation fragment, inside
				// R.id.fragment_content.
				Branches_EnquiryLayout2_Detail_Fragment detail = new Branches_EnquiryLayout2_Detail_Fragment(
						navigationFragment, R.id.fragment_content);
				navigationFragment.pushNext(detail, true);
				// The arguments are attached right after the push and carry the branch under
				// "mShowBranchesInfors" together with the title.
				detail.setArguments(bundle);
				break;
			}
	}
}

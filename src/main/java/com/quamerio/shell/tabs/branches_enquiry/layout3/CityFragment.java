/*
 * Shows a list of cities from the arguments and opens the districts of the tapped city. onCreate
 * creates the adapter over an empty list, and onCreateView replaces the list field with the
 * "citys" argument before initView wires the list view and initData hands the list to the adapter
 * or shows the empty view. A tap packs that city's dis list and the fragmentInfo into a bundle and
 * pushes a DisFragment. Refresh and load-more are switched off.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.utilities.AppsHttpRequest;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsDataInfo;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProEntity;
import com.quamerio.zhuangshilian.R;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class CityFragment extends AppsNormalFragment implements AppsRefreshListView.AppsRefreshListViewListener,AppsRefreshListView.OnRefreshListViewItemClickListener  {
	
	protected String mUrl;
	protected View rootView;
	protected Context mContext;
	protected boolean isLastPage;
	protected AppsEmptyView mAppsEmptyView;
	protected AppsRefreshListView m_vListView;
	protected String serverUrl;
	
	protected AppsHttpRequest request;

	private CityAdapter mAdapter;
	private ArrayList<AppsProEntity.City> citys;


	@SuppressLint("ValidFragment")
	public CityFragment(AppsRootFragment root, int containerId) {
		super(root,containerId);
	}
	
	/**
	 * The fields are set before super.onCreate; the adapter starts on an empty list and only
	 * receives the real cities in initData.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		mContext = getActivity();
		// The server address is read from AppsDataInfo when the fragment is created.
		serverUrl = AppsDataInfo.getInstance(mContext).getServer();
		citys=new ArrayList<AppsProEntity.City>();
		mAdapter = new CityAdapter(citys,mContext);
		
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout3_detail_city_view, container, false);
		fragmentInfo = (AppsFragmentInfo) getArguments().getSerializable("fragmentInfo");
		// Overwrites the field; the adapter still holds the earlier empty list until initData
		// calls setCount.
		citys = (ArrayList<AppsProEntity.City>) getArguments().getSerializable("citys");
		
		initView(view);
		// initData runs after initView because it toggles the list view and empty view that
		// initView looks up.
		initData();
		return view;
	}

	public void initView(View view) {


		m_vListView = (AppsRefreshListView) view.findViewById(R.id.branches_layout3_city_listView);
		m_vListView.setRefreshListViewListener(this);
		m_vListView.setDividerHeight(0);
		m_vListView.setAdapter(mAdapter);
		mAppsEmptyView = (AppsEmptyView) view.findViewById(R.id.branches_layout3_city_emptyview_base);
		// Both pull gestures are turned off, so onRefresh and onLoadMore are never used for
		// loading.
		m_vListView.setPullLoadEnable(false);
		m_vListView.setPullRefreshEnable(false);
		m_vListView.setOnItemClickListener(this);

		
	}

	protected void initData() {
		// A null or empty list shows the empty view and hides the list.
		if (citys != null  && citys.size() > 0) {
			mAppsEmptyView.setVisibility(View.GONE);
			m_vListView.setVisibility(View.VISIBLE);
			mAdapter.setCount(citys);
		} else {
			mAppsEmptyView.setVisibility(View.VISIBLE);
			m_vListView.setVisibility(View.GONE);
			mAppsEmptyView.setEmptyContentShow();
		}
	}
	
	
	@Override
	public void onRefresh() {


	}

	@Override
	public void onLoadMore() {


	}


	//每个城市点击进入下属地区 DisFragment
	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
			long id) {
		Bundle bundle=new Bundle();
		// position is used directly as an index into citys, and the cast requires dis to be an
		// ArrayList; the log line also needs it to be non-null.
		ArrayList<AppsProEntity.Dis> myDis=(ArrayList<AppsProEntity.Dis>) citys.get(position).dis;
		Log.i("gg", "myDis"+myDis.size());
		bundle.putSerializable("myDisList", myDis);
		bundle.putSerializable("fragmentInfo", fragmentInfo);
		// The district fragment is hosted by the same navigation fragment, with container id 0.
		DisFragment disFragment = new DisFragment(navigationFragment, 0);
		navigationFragment.pushNext(disFragment, true);		
		// The arguments are attached right after the push and carry the district list under
		// "myDisList" along with fragmentInfo.
		disFragment.setArguments(bundle);
		
	}
	
}

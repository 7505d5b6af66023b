/*
 * Lists one city's districts, or shows the empty view when none were handed in. Both pull gestures
 * are turned off. The opener supplies the district list under "myDisList" and the title under
 * "fragmentInfo".
 */
package com.quamerio.shell.tabs.branches_enquiry.layout3;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.base.views.AppsRefreshListView;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.base.vo.AppsProEntity;
import com.quamerio.zhuangshilian.R;

import java.util.ArrayList;

/**
 * The districts of a city, handed in under "myDisList".
 */
@SuppressLint("ValidFragment")
public class DisFragment extends AppsNormalFragment {

	@SuppressLint("ValidFragment")
	public DisFragment(AppsRootFragment root, int containerId) {
		super(root, containerId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_tabs_branches_enquiry_layout3_detail_city_view, container, false);
		// Kept in the field so onResume can set the title from it later.
		fragmentInfo = (AppsFragmentInfo) getArguments().getSerializable("fragmentInfo");
		// Unchecked cast: the opener must put an ArrayList of AppsProEntity.Dis under this key.
		ArrayList<AppsProEntity.Dis> dis = (ArrayList<AppsProEntity.Dis>) getArguments().getSerializable("myDisList");
		AppsRefreshListView list = (AppsRefreshListView) view.findViewById(R.id.branches_layout3_city_listView);
		AppsEmptyView empty = (AppsEmptyView) view.findViewById(R.id.branches_layout3_city_emptyview_base);
		// The districts arrive complete from the opener, so neither refresh nor load-more is
		// offered.
		list.setPullLoadEnable(false);
		list.setPullRefreshEnable(false);
		// A null list and an empty list both hide the list and show the empty content instead.
		if (dis != null && dis.size() > 0) {
			list.setAdapter(new DisAdapter(dis, getActivity()));
			empty.setVisibility(View.GONE);
		} else {
			list.setVisibility(View.GONE);
			empty.setEmptyContentShow();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without fragmentInfo the title is left unchanged.
		if (fragmentInfo != null) {
			setTitle(fragmentInfo.getTitle());
		}
	}
}

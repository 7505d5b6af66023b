package com.quamerio.shell.home_page.base.lynx;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quamerio.base.AppsRootFragment;
import com.quamerio.base.bean.TabBarEntity;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.zhuangshilian.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page's first screen: the cached tabs that name a screen, by title. Opening one pushes
 * that tab's screen with its AppsFragmentInfo.
 */
public class Home_PageBaseLynxFragment extends AppsRootFragment {
	private static final String TAG = Home_PageBaseLynxFragment.class.getSimpleName();
	private List<TabBarEntity> tabs;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		ListView list = new ListView(getActivity());
		list.setId(R.id.home_page_tab_list);
		tabs = new ArrayList<TabBarEntity>();
		List<String> titles = new ArrayList<String>();
		for (TabBarEntity tab : MainTools.getTabList(getActivity())) {
			// A tab that names no screen stays in the cache for the screens that read it.
			if (!TextUtils.isEmpty(tab.getFragmentName())) {
				tabs.add(tab);
				titles.add(tab.getTitle());
			}
		}
		list.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_1, titles));
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				openTab(tabs.get(position));
			}
		});
		// A push's tabID opens its tab once, as a tap on its row does, so back returns to the list.
		String tabID = getArguments() == null ? null : getArguments().getString("tabID");
		if (tabID != null) {
			getArguments().remove("tabID");
			for (TabBarEntity tab : tabs) {
				if (tabID.equals(tab.getCustomizeTabId())) {
					openTab(tab);
				}
			}
		}
		return list;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getString(R.string.app_name));
		showNavigationBar(true);
	}

	private void openTab(TabBarEntity tab) {
		try {
			AppsRootFragment screen = (AppsRootFragment) Class.forName(tab.getFragmentName()).newInstance();
			screen.fragmentInfo = new AppsFragmentInfo(tab.getCustomizeTabId(), tab.getTitle());
			Bundle arguments = new Bundle();
			arguments.putSerializable("fragmentInfo", screen.fragmentInfo);
			screen.setArguments(arguments);
			push(screen, true);
		} catch (Exception e) {
			Log.e(TAG, "cannot open tab " + tab.getTitle(), e);
		}
	}
}

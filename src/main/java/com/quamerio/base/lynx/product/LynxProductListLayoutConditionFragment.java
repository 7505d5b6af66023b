package com.quamerio.base.lynx.product;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsNormalFragment;
import com.quamerio.base.views.AppsEmptyView;
import com.quamerio.zhuangshilian.R;

/**
 * The products of the category it is handed (smallCategoryName under bigCategory), under that
 * category's name; with isNoData it says that the category holds nothing.
 */
public class LynxProductListLayoutConditionFragment extends AppsNormalFragment {
	/** 1 when opened from a second-level category grid. */
	public static int isFromMore;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_product_category, container, false);
		Bundle arguments = getArguments();
		((TextView) view.findViewById(R.id.product_category_name)).setText(arguments.getString("smallCategoryName"));
		if (arguments.getBoolean("isNoData")) {
			((AppsEmptyView) view.findViewById(R.id.product_category_empty)).setEmptyShow();
		}
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		setTitle(getArguments().getString("smallCategoryName"));
		showNavigationBar(true);
	}
}

/*
 * Renders each subcategory as a centered, padded, dark-gray text cell for a grid, reusing a
 * recycled cell when one is given.
 */
package com.quamerio.base.lynx.product;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.vo.ProductCategoryBean;

import java.util.List;

/**
 * The subcategories of a category, one grid cell each.
 */
public class LynxProductListLayoutSortAdapter extends AppsMyBaseAdapter<ProductCategoryBean> {

	public LynxProductListLayoutSortAdapter(List<ProductCategoryBean> list, Context context) {
		super(list, context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The cast relies on every recycled view having come from this method, so each one is a
		// TextView.
		TextView cell = convertView != null ? (TextView) convertView : new TextView(mContext);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(8, 40, 8, 40);
		cell.setTextColor(Color.DKGRAY);
		// The text is reset on reuse, so a recycled cell never shows an earlier item's name.
		cell.setText(listObject.get(position).getItemName());
		return cell;
	}
}

/*
 * Renders each top-level category as a padded text row. The row at the selected index gets a white
 * background and orange text, and the other rows are gray.
 */
package com.quamerio.base.lynx.product;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.vo.ProductCategoryBean;

import java.util.List;

/**
 * The top-level categories of the product tab, one row each; the chosen row is marked.
 */
public class LynxProductListLayoutLeftSortAdapter extends AppsMyBaseAdapter<ProductCategoryBean> {
	private int selected = 0;

	public LynxProductListLayoutLeftSortAdapter(List<ProductCategoryBean> list, Context context) {
		super(list, context);
	}

	/**
	 * Only records the index. The marking moves only when getView runs again, for example after
	 * notifyDataSetChanged.
	 */
	public void selectItem(int position) {
		selected = position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row is restyled in full, so a row reused from the old selection loses its
		// highlight.
		TextView row = convertView != null ? (TextView) convertView : new TextView(mContext);
		row.setPadding(24, 32, 24, 32);
		row.setText(listObject.get(position).getItemName());
		row.setSelected(position == selected);
		row.setBackgroundColor(position == selected ? Color.WHITE : Color.rgb(0xEE, 0xEE, 0xEE));
		row.setTextColor(position == selected ? Color.rgb(0xFF, 0x66, 0x00) : Color.DKGRAY);
		return row;
	}
}

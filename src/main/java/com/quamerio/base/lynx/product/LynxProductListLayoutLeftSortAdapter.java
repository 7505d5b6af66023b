package com.quamerio.base.lynx.product;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quamerio.base.vo.ProductCategoryBean;

import java.util.List;

/**
 * The top-level categories of the product tab, one row each; the chosen row is marked.
 */
public class LynxProductListLayoutLeftSortAdapter extends BaseAdapter {
	private final List<ProductCategoryBean> list;
	private final Context context;
	private int selected = 0;

	public LynxProductListLayoutLeftSortAdapter(List<ProductCategoryBean> list, Context context) {
		this.list = list;
		this.context = context;
	}

	public void selectItem(int position) {
		selected = position;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = convertView != null ? (TextView) convertView : new TextView(context);
		row.setPadding(24, 32, 24, 32);
		row.setText(list.get(position).getItemName());
		row.setSelected(position == selected);
		row.setBackgroundColor(position == selected ? Color.WHITE : Color.rgb(0xEE, 0xEE, 0xEE));
		row.setTextColor(position == selected ? Color.rgb(0xFF, 0x66, 0x00) : Color.DKGRAY);
		return row;
	}
}

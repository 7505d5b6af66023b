package com.quamerio.base.lynx.product;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.quamerio.base.vo.ProductCategoryBean;

import java.util.List;

/**
 * The subcategories of a category, one grid cell each.
 */
public class LynxProductListLayoutSortAdapter extends BaseAdapter {
	private final List<ProductCategoryBean> list;
	private final Context context;

	public LynxProductListLayoutSortAdapter(List<ProductCategoryBean> list, Context context) {
		this.list = list;
		this.context = context;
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
		TextView cell = convertView != null ? (TextView) convertView : new TextView(context);
		cell.setGravity(Gravity.CENTER);
		cell.setPadding(8, 40, 8, 40);
		cell.setTextColor(Color.DKGRAY);
		cell.setText(list.get(position).getItemName());
		return cell;
	}
}

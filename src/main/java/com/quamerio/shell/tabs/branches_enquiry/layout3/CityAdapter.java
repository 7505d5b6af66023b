/*
 * Lists city names, one row per AppsProEntity.City in the backing list. Each position's row is
 * inflated once, stored in lmap, and reused on later calls, so convertView is never used. release
 * empties and drops the list and the context.
 */
package com.quamerio.shell.tabs.branches_enquiry.layout3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.quamerio.base.AppsMyBaseAdapter;
import com.quamerio.base.vo.AppsProEntity;
import com.quamerio.zhuangshilian.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityAdapter extends AppsMyBaseAdapter<AppsProEntity.City> {
	/**
	 * Maps a list position to its inflated row; entries are never removed, so a row built for a
	 * position is reused for as long as this adapter exists.
	 */
	HashMap<Integer, View> lmap = new HashMap<Integer, View>();

	public CityAdapter(List<AppsProEntity.City> listObject, Context mContext) {
		super(listObject, mContext);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		View retval;
		// Rows are looked up by position, not taken from convertView.
		if (lmap.get(position) == null) {
			holder = new ViewHolder();
			retval = LayoutInflater.from(mContext).inflate(R.layout.adapter_tabs_branches_enquiry_base_city, null);
			holder.tx1 = (TextView)retval.findViewById(R.id.city_textview_title);
			lmap.put(position, retval);
			retval.setTag(holder);
		} else {
			retval = lmap.get(position);
			holder = (ViewHolder) retval.getTag();
		}
		// The text is rebound on every call, so a cached row shows whatever city is now at that
		// position.
		AppsProEntity.City bean = listObject.get(position);
		holder.tx1.setText(bean.cityName);
		return retval;
	}
	
	@Override
	public int getCount() {
		return listObject.size();
	}

	@Override
	public AppsProEntity.City getItem(int position) {
		return listObject.get(position);
	}
	
	@Override
	public void release() {
		super.release();
		if (listObject != null) {
			listObject.clear();
			notifyDataSetChanged();
			listObject = null;
		}
		mContext = null;
	}
	
	@Override
	public void setCount(ArrayList<AppsProEntity.City> myList) {
		listObject = myList;
		this.notifyDataSetChanged();
	}
	
	class ViewHolder {
		public TextView tx1;
	}
}

package com.quamerio.base;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * An adapter over a list of items; subclasses make the rows.
 */
public abstract class AppsMyBaseAdapter<T> extends BaseAdapter {
	protected List<T> listObject;
	protected Context mContext;

	public AppsMyBaseAdapter(List<T> listObject, Context mContext) {
		this.listObject = listObject;
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		return listObject.size();
	}

	@Override
	public T getItem(int position) {
		return listObject.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** Shows the given list instead. */
	public void setCount(ArrayList<T> list) {
		listObject = list;
		notifyDataSetChanged();
	}

	/** Lets go of what the adapter holds; subclasses drop their own rows too. */
	public void release() {
	}
}

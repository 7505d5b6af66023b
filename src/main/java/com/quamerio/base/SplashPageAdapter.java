/*
 * Feeds a pager one full-size, center-cropped image per URL, loaded through Glide. setData swaps
 * the whole list and refreshes the pager. Each page view is created when the pager asks for it and
 * removed when the pager discards it.
 */
package com.quamerio.base;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * The splash pages: one image each, loaded from its URL.
 */
public class SplashPageAdapter extends PagerAdapter {
	private final Context context;
	/**
	 * Starts empty, so getCount is zero before setData is called.
	 */
	private List<String> urls = new ArrayList<String>();

	public SplashPageAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<String> urls) {
		this.urls = urls;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so comparing identity is enough to match a
		// view to its page.
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView image = new ImageView(context);
		image.setScaleType(ImageView.ScaleType.CENTER_CROP);
		container.addView(image, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		Glide.with(context).load(urls.get(position)).into(image);
		return image;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}

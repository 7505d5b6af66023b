package com.quamerio.base.views;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.HashMap;

/**
 * An image view that shows a picture from the network.
 */
public class AppsImageView extends ImageView {

	public AppsImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads the picture at the URL into this view, fitted to its size; placeholder is a drawable
	 * resource shown meanwhile (0 for none), cache keeps it in memory too. The options map is not
	 * used here.
	 */
	public void startReSizeLoadImage(String url, int placeholder, boolean cache, HashMap<String, Object> options) {
		if (TextUtils.isEmpty(url)) {
			return;
		}
		Glide.with(getContext()).load(url).placeholder(placeholder).skipMemoryCache(!cache).fitCenter().into(this);
	}
}

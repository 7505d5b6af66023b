/*
 * A centered text view that shows one of three fixed messages (empty data, empty content, no
 * network) and makes itself visible when asked.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.quamerio.zhuangshilian.R;

/**
 * Stands where a screen's data would be and says why there is none.
 */
public class AppsEmptyView extends TextView {

	public AppsEmptyView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setEmptyShow() {
		show(R.string.empty_data);
	}

	public void setEmptyContentShow() {
		show(R.string.empty_content);
	}

	public void setNotNetShow() {
		show(R.string.no_network);
	}

	/**
	 * No method here hides the view, so it stays visible until its visibility is changed
	 * elsewhere.
	 */
	private void show(int message) {
		setText(message);
		setVisibility(View.VISIBLE);
	}
}

/*
 * A scroll view that lets a listener decide whether it intercepts a touch from its children. With
 * no listener set, it falls back to its own scrolling decision.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A scroll view that asks its listener whether to take a touch from its children.
 */
public class AppsViewPagerScrollView extends ScrollView {

	public interface AppsViewPagerScrollViewListener {
		boolean appsViewPagerScrollViewInterceptTouchEvent(AppsViewPagerScrollView view, MotionEvent ev);
	}

	private AppsViewPagerScrollViewListener listener;

	public AppsViewPagerScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setListener(AppsViewPagerScrollViewListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// The super call runs even when a listener decides, so the scroll view keeps tracking the
		// gesture's state.
		boolean scrolling = super.onInterceptTouchEvent(ev);
		return listener == null ? scrolling : listener.appsViewPagerScrollViewInterceptTouchEvent(this, ev);
	}
}

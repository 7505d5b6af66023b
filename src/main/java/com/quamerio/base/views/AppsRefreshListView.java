/*
 * A list view that watches its own scrolling. When scrolling stops with the last row visible, it
 * asks its listener for more rows. When an overscroll at the top is clamped, it asks for a
 * refresh. Either request is skipped while its flag is off or no listener is set.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * A list that asks its listener for more rows when scrolled to its end, and to refresh when
 * pulled past its top, each only while enabled.
 */
public class AppsRefreshListView extends ListView implements AbsListView.OnScrollListener {

	public interface AppsRefreshListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	public interface OnRefreshListViewItemClickListener extends AdapterView.OnItemClickListener {
	}

	private AppsRefreshListViewListener listener;
	private boolean pullLoadEnable = true;
	private boolean pullRefreshEnable = true;

	public AppsRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The list registers itself as its own scroll listener, so setting a different scroll
		// listener would stop load-more.
		setOnScrollListener(this);
	}

	public void setRefreshListViewListener(AppsRefreshListViewListener listener) {
		this.listener = listener;
	}

	public void setPullLoadEnable(boolean enable) {
		pullLoadEnable = enable;
	}

	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnable = enable;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// The getCount() > 0 check stops an empty list, where both sides of the last-row test can
		// be -1, from asking for more rows.
		if (scrollState == SCROLL_STATE_IDLE && pullLoadEnable && listener != null
				&& getCount() > 0 && getLastVisiblePosition() == getCount() - 1) {
			listener.onLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}

	@Override
	protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
		super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
		// A negative scrollY together with clampedY means the list was pulled past its top edge.
		if (clampedY && scrollY < 0 && pullRefreshEnable && listener != null) {
			listener.onRefresh();
		}
	}
}

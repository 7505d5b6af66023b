/*
 * A centered row of round dots. setPageSize rebuilds one dot per page and marks the first, and
 * setCurrentPage recolors the dots so only the given page's dot is orange and the rest are light
 * gray.
 */
package com.quamerio.base.views;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

/**
 * A row of dots, one per page; the current page's dot is marked.
 */
public class AppsPageControl extends LinearLayout {

	public AppsPageControl(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
	}

	public void setPageSize(int size) {
		removeAllViews();
		// Each dot is 8dp square with 4dp of margin on each side: at density 2 that gives 16px
		// dots with 8px margins.
		int dot = (int) (8 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < size; i++) {
			View view = new View(getContext());
			LayoutParams params = new LayoutParams(dot, dot);
			params.setMargins(dot / 2, 0, dot / 2, 0);
			addView(view, params);
		}
		setCurrentPage(0);
	}

	public void setCurrentPage(int page) {
		// A page outside 0 to size-1 leaves every dot gray.
		for (int i = 0; i < getChildCount(); i++) {
			GradientDrawable shape = new GradientDrawable();
			shape.setShape(GradientDrawable.OVAL);
			shape.setColor(i == page ? Color.rgb(0xFF, 0x66, 0x00) : Color.LTGRAY);
			getChildAt(i).setBackground(shape);
			getChildAt(i).setSelected(i == page);
		}
	}
}

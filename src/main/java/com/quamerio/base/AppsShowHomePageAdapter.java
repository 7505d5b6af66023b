/*
 * Declares the callback that reports a clicked home page item and its position.
 */
package com.quamerio.base;

import android.view.View;

public class AppsShowHomePageAdapter {

	public interface AppsShowHomePageAdapterListener {
		void didClick(View item, int position);
	}
}

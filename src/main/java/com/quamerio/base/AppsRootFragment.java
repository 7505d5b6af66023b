package com.quamerio.base;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import com.quamerio.base.vo.AppsFragmentInfo;
import com.quamerio.zhuangshilian.R;

/**
 * A screen of the app's navigation. The navigation is the screen that pushes the others: each
 * pushed screen takes its place in the same container and back returns to the one below. The
 * hosting activity holds the navigation bar (apps_navigation_bar with its apps_navigation_title).
 */
public class AppsRootFragment extends Fragment {
	public AppsFragmentInfo fragmentInfo;
	public AppsRootFragment navigationFragment;

	public void setTitle(String title) {
		FragmentActivity activity = getActivity();
		TextView titleView = activity == null ? null : (TextView) activity.findViewById(R.id.apps_navigation_title);
		if (titleView != null) {
			titleView.setText(title);
		}
	}

	public void showNavigationBar(boolean show) {
		FragmentActivity activity = getActivity();
		View bar = activity == null ? null : activity.findViewById(R.id.apps_navigation_bar);
		if (bar != null) {
			bar.setVisibility(show ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Puts the fragment on top of this navigation. The transaction is committed, not executed, so
	 * arguments set right after this call still reach the fragment.
	 */
	public void push(AppsRootFragment fragment, boolean animated) {
		fragment.navigationFragment = this;
		FragmentTransaction transaction = getFragmentManager().beginTransaction();
		if (animated) {
			transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN);
		}
		transaction.replace(getId(), fragment).addToBackStack(null).commit();
	}

	public void pushNext(AppsRootFragment fragment, boolean animated) {
		push(fragment, animated);
	}
}

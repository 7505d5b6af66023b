package com.quamerio.base;

/**
 * A screen pushed on a navigation; the root given here is that navigation.
 */
public class AppsNormalFragment extends AppsRootFragment {

	public AppsNormalFragment() {
	}

	public AppsNormalFragment(AppsRootFragment root, int containerId) {
		navigationFragment = root;
	}
}

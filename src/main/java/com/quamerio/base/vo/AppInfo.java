package com.quamerio.base.vo;

/**
 * The app info reply: whether the home page hides its "more" button.
 */
public class AppInfo {
	private boolean moreButtonHidden;

	public boolean isMoreButtonHidden() {
		return moreButtonHidden;
	}

	public void setMoreButtonHidden(boolean moreButtonHidden) {
		this.moreButtonHidden = moreButtonHidden;
	}
}

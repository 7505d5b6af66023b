package com.quamerio.base.vo;

import java.io.Serializable;

/**
 * The tab a screen shows: its id and title.
 */
public class AppsFragmentInfo implements Serializable {
	private final String customizeTabId;
	private final String title;

	public AppsFragmentInfo(String customizeTabId, String title) {
		this.customizeTabId = customizeTabId;
		this.title = title;
	}

	public String getCustomizeTabId() {
		return customizeTabId;
	}

	public String getTitle() {
		return title;
	}
}

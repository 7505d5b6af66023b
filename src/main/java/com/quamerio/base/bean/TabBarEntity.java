package com.quamerio.base.bean;

/**
 * A tab of the tab list: its id, its title, its kind and the screen class that shows it.
 */
public class TabBarEntity {
	private String customizeTabId;
	private String title;
	private String sysTabName;
	private String fragmentName;

	public String getCustomizeTabId() {
		return customizeTabId;
	}

	public void setCustomizeTabId(String customizeTabId) {
		this.customizeTabId = customizeTabId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSysTabName() {
		return sysTabName;
	}

	public void setSysTabName(String sysTabName) {
		this.sysTabName = sysTabName;
	}

	public String getFragmentName() {
		return fragmentName;
	}

	public void setFragmentName(String fragmentName) {
		this.fragmentName = fragmentName;
	}
}

package com.quamerio.base.vo;

import android.content.Context;

import com.ml.utils.Config;

/**
 * The app's settings from config.properties: its server and its home page.
 */
public class AppsDataInfo {
	private static AppsDataInfo instance;

	public static synchronized AppsDataInfo getInstance(Context context) {
		if (instance == null) {
			instance = new AppsDataInfo();
		}
		return instance;
	}

	public String getServer() {
		return Config.getInstance().getValue("server", null);
	}

	public String getHomePageLayout() {
		return Config.getInstance().getValue("homePageLayout", null);
	}

	public String getHomePageCustomizeTabId() {
		return Config.getInstance().getValue("homePageCustomizeTabId", null);
	}

	public String getHomePageSkin() {
		return Config.getInstance().getValue("skin", null);
	}

	/** The "assets/..." folder of the home page skin's art. */
	public String getSkinPath() {
		return "assets/projectinfo/www/css/skin-" + getHomePageSkin();
	}
}

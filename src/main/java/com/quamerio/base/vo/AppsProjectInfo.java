/*
 * Creates one shared instance on first use. Its appID is read from Config once, when that instance
 * is built; the context argument is not used.
 */
package com.quamerio.base.vo;

import android.content.Context;

import com.ml.utils.Config;

/**
 * The app's project: its appID from config.properties.
 */
public class AppsProjectInfo {
	private static AppsProjectInfo instance;
	public final String appID = Config.getInstance().getValue("appID", null);

	public static synchronized AppsProjectInfo getInstance(Context context) {
		if (instance == null) {
			instance = new AppsProjectInfo();
		}
		return instance;
	}
}

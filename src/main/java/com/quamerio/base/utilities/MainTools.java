package com.quamerio.base.utilities;

import android.content.Context;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.bean.TabBarEntity;
import com.quamerio.base.vo.AppsFragmentInfo;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

public class MainTools {
	private static final String TAG = MainTools.class.getSimpleName();

	/** The tab kinds that the screens look up in the tab list. */
	public static final String TAB_PRODUCT_LIST = "ProductCategory";
	public static final String TAB_ABOUT_US = "AboutMerchant";
	public static final String TAB_SHOP_NAME_LIST = "ShopNameList";

	/** The tab that a push notification asked the home page to open. */
	public static String tabID;

	public static void setAppInfo(Context context, String appInfo) {
		AppsLocalConfig.saveConfig(context, "cache.data", "appInfo", appInfo, AppsLocalConfig.TYPE_STRING, true);
	}

	public static void setMinaInfo(Context context, String minaInfo) {
		AppsLocalConfig.saveConfig(context, "cache.data", "minaInfo", minaInfo, AppsLocalConfig.TYPE_STRING, true);
	}

	public static void setPointSet(Context context, String pointSet) {
		AppsLocalConfig.saveConfig(context, "cache.data", "pointSet", pointSet, AppsLocalConfig.TYPE_STRING, true);
	}

	/**
	 * Unwraps a JSONP reply, name(...) with an optional trailing semicolon, to the JSON inside;
	 * anything else is returned as it is.
	 */
	public static String subString(String response) {
		if (response == null) {
			return null;
		}
		String s = response.trim();
		if (s.endsWith(";")) {
			s = s.substring(0, s.length() - 1).trim();
		}
		int open = s.indexOf('(');
		if (open > 0 && s.endsWith(")") && s.substring(0, open).trim().matches("[A-Za-z_$][\\w$.]*")) {
			return s.substring(open + 1, s.length() - 1).trim();
		}
		return s;
	}

	/** The unwrapped reply as a JSON object, or null when it is none. */
	public static JSONObject subStringToJSONObject(String response) {
		try {
			return new JSONObject(subString(response));
		} catch (Exception e) {
			Log.w(TAG, "not a JSON object: " + response);
			return null;
		}
	}

	/** The unwrapped reply as a JSON array, or null when it is none. */
	public static JSONArray subStringToJSONArray(String response) {
		try {
			return new JSONArray(subString(response));
		} catch (Exception e) {
			Log.w(TAG, "not a JSON array: " + response);
			return null;
		}
	}

	/** The tab list that the splash caches in tabCache.info; empty when none is cached. */
	public static List<TabBarEntity> getTabList(Context context) {
		File file = new File(context.getCacheDir(), "tabCache.info");
		StringBuilder data = new StringBuilder();
		try (Reader reader = new InputStreamReader(new FileInputStream(file))) {
			char[] buffer = new char[4096];
			int n;
			while ((n = reader.read(buffer)) > 0) {
				data.append(buffer, 0, n);
			}
			List<TabBarEntity> tabs = JSON.parseArray(subString(data.toString()), TabBarEntity.class);
			if (tabs != null) {
				return tabs;
			}
		} catch (Exception e) {
			Log.w(TAG, "no tab list cached", e);
		}
		return new ArrayList<TabBarEntity>();
	}

	private static AppsFragmentInfo getFragmentInfo(Context context, String sysTabName) {
		for (TabBarEntity tab : getTabList(context)) {
			if (sysTabName.equals(tab.getSysTabName())) {
				return new AppsFragmentInfo(tab.getCustomizeTabId(), tab.getTitle());
			}
		}
		return null;
	}

	public static AppsFragmentInfo getLynxProductListFragmentInfo(Context context) {
		return getFragmentInfo(context, TAB_PRODUCT_LIST);
	}

	public static AppsFragmentInfo getLynxShopNameListFragmentInfo(Context context) {
		return getFragmentInfo(context, TAB_SHOP_NAME_LIST);
	}

	public static AppsFragmentInfo getAboutUs(Context context) {
		return getFragmentInfo(context, TAB_ABOUT_US);
	}
}

package com.quamerio.base.database;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.fastjson.JSON;
import com.quamerio.base.utilities.MainTools;
import com.quamerio.base.vo.nh.AnimationInfo;
import com.quamerio.base.vo.nh.CompanyInfors;

import org.json.JSONObject;

/**
 * Keeps the last reply of each URL and tab (or app) id, to be shown when the network fails.
 */
public class AppsCacheManager {
	private static final String FILE = "AppsCache";
	private static AppsCacheManager instance;

	public static synchronized AppsCacheManager defaultManager() {
		if (instance == null) {
			instance = new AppsCacheManager();
		}
		return instance;
	}

	private static SharedPreferences store(Context context) {
		return context.getSharedPreferences(FILE, Context.MODE_PRIVATE);
	}

	/** Replaces the reply kept for the URL and id; one reply is kept whatever its type. */
	public void saveAndClear(Context context, String url, String id, String response, int type) {
		store(context).edit().putString(url + "|" + id, response).apply();
	}

	private String read(Context context, String url, String id) {
		return store(context).getString(url + "|" + id, null);
	}

	public CompanyInfors ReadCompanyInforAboutMerchantCache(Context context, String url, String customizeTabId) {
		JSONObject json = MainTools.subStringToJSONObject(read(context, url, customizeTabId));
		return json == null ? null : CompanyInfors.createFromJSON(json);
	}

	public AnimationInfo ReadAnimationInfoCache(Context context, String url, String appId) {
		String response = read(context, url, appId);
		try {
			return response == null ? null : JSON.parseObject(MainTools.subString(response), AnimationInfo.class);
		} catch (Exception e) {
			return null;
		}
	}
}

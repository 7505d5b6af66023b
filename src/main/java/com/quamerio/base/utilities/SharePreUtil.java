package com.quamerio.base.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide preferences, read and written without a context: the app object gives it the
 * application context at start.
 */
public class SharePreUtil {
	private static SharedPreferences preferences;

	public static void init(Context context) {
		preferences = context.getApplicationContext().getSharedPreferences("share_data", Context.MODE_PRIVATE);
	}

	public static long getLong(String key, long defaultValue) {
		return preferences.getLong(key, defaultValue);
	}

	public static void putLong(String key, long value) {
		preferences.edit().putLong(key, value).apply();
	}

	public static String getString(String key, String defaultValue) {
		return preferences.getString(key, defaultValue);
	}

	public static void putString(String key, String value) {
		preferences.edit().putString(key, value).apply();
	}
}

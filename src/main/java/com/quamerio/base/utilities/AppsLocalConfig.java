package com.quamerio.base.utilities;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Values kept in a named preferences file. Type 2 is a boolean, 5 a string.
 */
public class AppsLocalConfig {
	public static final int TYPE_BOOLEAN = 2;
	public static final int TYPE_STRING = 5;

	/** commitNow writes to disk before returning; otherwise the write is applied in the background. */
	public static void saveConfig(Context context, String file, String key, Object value, int type, boolean commitNow) {
		SharedPreferences.Editor editor = context.getSharedPreferences(file, Context.MODE_PRIVATE).edit();
		if (type == TYPE_BOOLEAN) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, value == null ? null : value.toString());
		}
		if (commitNow) {
			editor.commit();
		} else {
			editor.apply();
		}
	}

	public static Object readConfig(Context context, String file, String key, Object defaultValue, int type) {
		SharedPreferences preferences = context.getSharedPreferences(file, Context.MODE_PRIVATE);
		if (type == TYPE_BOOLEAN) {
			return preferences.getBoolean(key, (Boolean) defaultValue);
		}
		return preferences.getString(key, (String) defaultValue);
	}
}

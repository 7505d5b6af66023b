package com.quamerio.base.utilities;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferencesUtils {

	/** Stores a boolean under the key; anything else as its text. */
	public static void putDataToSp(Context context, String key, Object value) {
		SharedPreferences.Editor editor = context.getSharedPreferences("sp_data", Context.MODE_PRIVATE).edit();
		if (value instanceof Boolean) {
			editor.putBoolean(key, (Boolean) value);
		} else {
			editor.putString(key, String.valueOf(value));
		}
		editor.apply();
	}
}

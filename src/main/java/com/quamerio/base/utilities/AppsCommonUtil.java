package com.quamerio.base.utilities;

import android.content.Context;

public class AppsCommonUtil {

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/** The package part of a home page layout: "base.lynx" gives "BaseLynx". */
	public static String upperFirstLetterHomePageLayout(String layout) {
		StringBuilder name = new StringBuilder();
		for (String part : layout.split("\\.")) {
			if (part.length() > 0) {
				name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
			}
		}
		return name.toString();
	}

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/** The height, in pixels, of a picture as wide as the screen whose width is ratio times its height. */
	public static int fitScreenWidth(Context context, float ratio) {
		return (int) (context.getResources().getDisplayMetrics().widthPixels / ratio);
	}
}

package com.quamerio.base.utilities;

import android.content.Context;

public class AppsCommonUtil {

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}

	/** The height, in pixels, of a picture as wide as the screen whose width is ratio times its height. */
	public static int fitScreenWidth(Context context, float ratio) {
		return (int) (context.getResources().getDisplayMetrics().widthPixels / ratio);
	}
}

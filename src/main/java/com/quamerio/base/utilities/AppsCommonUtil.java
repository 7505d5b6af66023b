package com.quamerio.base.utilities;

import android.content.Context;

public class AppsCommonUtil {

	public static String getString(Context context, int resId) {
		return context.getResources().getString(resId);
	}
}

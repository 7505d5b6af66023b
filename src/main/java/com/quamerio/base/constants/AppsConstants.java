package com.quamerio.base.constants;

public class AppsConstants {
	/** "true" while a request has timed out; the start clears it. */
	public static String isOpenTimeOut = "false";
}

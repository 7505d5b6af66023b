/*
 * Builds a log tag by putting a fixed prefix before a class's simple name.
 */
package com.quamerio.apn.client;

public class LogUtil {

	public static String makeLogTag(Class<?> cls) {
		return "quamerio_" + cls.getSimpleName();
	}
}

/*
 * Reads the current time and formats millis with a pattern in the default locale and time zone. A
 * new formatter is built on each call, so no SimpleDateFormat instance is shared.
 */
package com.drarerex.frame.provider.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateHelper {
	public static long getNowMillis() { return System.currentTimeMillis(); }
	public static String getDateAsString(long millis, String pattern) {
		return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
	}
}

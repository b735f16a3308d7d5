/*
 * Thin static wrappers over android.util.Log for tagged debug and error output.
 */
package com.drarerex.frame.provider.helper;

import android.util.Log;

public class Logger {
	public static void d(String tag, String message) { Log.d(tag, message); }
	public static void e(String tag, String message, Throwable throwable) { Log.e(tag, message, throwable); }
}

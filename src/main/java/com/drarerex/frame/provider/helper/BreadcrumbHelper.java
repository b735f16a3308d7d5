/*
 * Forwards error reports, with their throwable, to Logger.e unchanged.
 */
package com.drarerex.frame.provider.helper;

public class BreadcrumbHelper {
	public static void e(String tag, String message, Throwable throwable) { Logger.e(tag, message, throwable); }
}

package com.drarerex.frame.provider.utils;

import java.util.Locale;

/**
 * Null-safe checks for emptiness and case-insensitive containment.
 */
public class TextUtilsFrame {
	public static boolean isNotEmpty(CharSequence text) { return text != null && text.length() > 0; }
	public static boolean isNotEmptyTrimmed(String text) { return text != null && !text.trim().isEmpty(); }
	public static boolean safeContains(String text, String query) {
		// Both strings are lower-cased in Locale.US so the result doesn't depend on the device
		// locale's case rules; an empty query matches any non-null text.
		return text != null && query != null && text.toLowerCase(Locale.US).contains(query.toLowerCase(Locale.US));
	}
}

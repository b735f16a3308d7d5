/*
 * Checks text against Android's email address pattern; null is treated as invalid.
 */
package com.drarerex.frame.provider.utils;

import android.util.Patterns;

public class EmailChecker {
	public static boolean isValidEmail(CharSequence email) {
		return email != null && Patterns.EMAIL_ADDRESS.matcher(email).matches();
	}
}

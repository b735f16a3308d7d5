/*
 * Hides the soft keyboard through the decor view's window token, so no focused view is needed; a
 * null activity does nothing.
 */
package com.drarerex.frame.provider.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtils {
	public static void hideSoftKeyboard(Activity activity) {
		if (activity == null) return;
		((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE))
				.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
	}
}

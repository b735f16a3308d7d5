/*
 * Plain holder for one bottom-sheet row, plus the callback type for dialog text input.
 */
package com.drarerex.frame.provider.widget.dialog;

import android.view.View;

public class ActionItem {
	public interface OnEditTextInputPostListener {
		void OnEditTextInputPost(String input);
	}
	public String text;
	/**
	 * For both ids, 0 means unset.
	 */
	public int textResId, textColorResId;
	public View.OnClickListener onClick;
}

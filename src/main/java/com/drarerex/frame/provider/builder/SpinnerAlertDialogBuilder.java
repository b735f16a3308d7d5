/*
 * Shows a single-choice list dialog with an OK button; the choice listener fires on each tap and
 * the positive listener fires on OK.
 */
package com.drarerex.frame.provider.builder;

import android.content.Context;
import android.content.DialogInterface;
import androidx.appcompat.app.AlertDialog;

public class SpinnerAlertDialogBuilder {
	/**
	 * preSelectedChoice -1 means no item starts checked; a title of 0 means no title.
	 */
	private int title, preSelectedChoice = -1;
	private String[] items;
	private DialogInterface.OnClickListener singleChoice, positive;
	public SpinnerAlertDialogBuilder title(int title) { this.title = title; return this; }
	public SpinnerAlertDialogBuilder items(String[] items) { this.items = items; return this; }
	public SpinnerAlertDialogBuilder singleChoiceClickListener(DialogInterface.OnClickListener l) { singleChoice = l; return this; }
	public SpinnerAlertDialogBuilder preSelectedChoice(int position) { preSelectedChoice = position; return this; }
	public SpinnerAlertDialogBuilder onPositiveClickListener(DialogInterface.OnClickListener l) { positive = l; return this; }
	public AlertDialog show(Context context) {
		// The builder keeps no selection of its own. The choice listener's which argument is the
		// tapped position, while the positive listener receives BUTTON_POSITIVE.
		AlertDialog.Builder builder = new AlertDialog.Builder(context)
				.setSingleChoiceItems(items, preSelectedChoice, singleChoice)
				.setPositiveButton(android.R.string.ok, positive);
		if (title != 0) builder.setTitle(title);
		return builder.show();
	}
}

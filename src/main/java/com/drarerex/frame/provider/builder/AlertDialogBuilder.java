/*
 * Collects dialog options through chained setters, then builds and shows an AlertDialog in show,
 * optionally containing a single EditText. Integer text fields are string resource ids and colour
 * fields are colour resource ids, with 0 meaning unset. The positive button gets its click handler
 * only after the dialog is shown, so it can validate the input and keep the dialog open. On
 * success it dismisses the dialog, passes the text to the input listener and then calls the
 * positive listener.
 */
package com.drarerex.frame.provider.builder;

import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.Button;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import com.drarerex.frame.R;
import com.drarerex.frame.provider.widget.dialog.ActionItem;

public class AlertDialogBuilder {
	private int title, message, positiveText, negativeText, neutralText, inputType;
	/**
	 * Colour resource ids indexed 0 positive, 1 negative, 2 neutral, matching the -1 - i button
	 * lookup in show.
	 */
	private final int[] textColors = new int[3];
	private String messageText, hint, preFilledText, emptyErrorText;
	private boolean cancelable = true, hasEditText, singleLine = true, password, emptyCheck;
	private DialogInterface.OnClickListener positive, negative, neutral;
	private ActionItem.OnEditTextInputPostListener inputPostListener;
	public AlertDialogBuilder title(int title) { this.title = title; return this; }
	public AlertDialogBuilder message(int message) { this.message = message; return this; }
	public AlertDialogBuilder messageText(String messageText) { this.messageText = messageText; return this; }
	public AlertDialogBuilder cancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
	public AlertDialogBuilder onPositiveText(int text) { positiveText = text; return this; }
	public AlertDialogBuilder onNegativeText(int text) { negativeText = text; return this; }
	public AlertDialogBuilder onNeutralText(int text) { neutralText = text; return this; }
	public AlertDialogBuilder positiveTextColorRes(int color) { textColors[0] = color; return this; }
	public AlertDialogBuilder negativeTextColorRes(int color) { textColors[1] = color; return this; }
	public AlertDialogBuilder neutralTextColorRes(int color) { textColors[2] = color; return this; }
	public AlertDialogBuilder onPositiveClickListener(DialogInterface.OnClickListener l) { positive = l; return this; }
	public AlertDialogBuilder onNegativeClickListener(DialogInterface.OnClickListener l) { negative = l; return this; }
	public AlertDialogBuilder onNeutralClickListener(DialogInterface.OnClickListener l) { neutral = l; return this; }
	public AlertDialogBuilder hasEditText(boolean hasEditText) { this.hasEditText = hasEditText; return this; }
	public AlertDialogBuilder isSingleLineInput(boolean singleLine) { this.singleLine = singleLine; return this; }
	public AlertDialogBuilder isPassword(boolean password) { this.password = password; return this; }
	public AlertDialogBuilder hasEmptyCheck(boolean emptyCheck) { this.emptyCheck = emptyCheck; return this; }
	public AlertDialogBuilder editTextHint(String hint) { this.hint = hint; return this; }
	public AlertDialogBuilder editTextPreFilledText(String text) { preFilledText = text; return this; }
	public AlertDialogBuilder editTextEmptyErrorText(String text) { emptyErrorText = text; return this; }
	public AlertDialogBuilder inputTypeEditText(int inputType) { this.inputType = inputType; return this; }
	public AlertDialogBuilder onEditTextInputPostListener(ActionItem.OnEditTextInputPostListener l) {
		inputPostListener = l;
		return this;
	}
	public AlertDialog show(Context context) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context).setCancelable(cancelable);
		if (title != 0) builder.setTitle(title);
		// A message resource wins over messageText when both are set.
		if (message != 0) builder.setMessage(message);
		else if (messageText != null) builder.setMessage(messageText);
		EditText editText = null;
		if (hasEditText) {
			editText = new EditText(context);
			// Plain text plus any extra bits from inputTypeEditText, with password and multi-line
			// flags ORed in; e.g. isPassword(true) with the default single line gives
			// TYPE_CLASS_TEXT | TYPE_TEXT_VARIATION_PASSWORD.
			editText.setInputType(InputType.TYPE_CLASS_TEXT | inputType
					| (password ? InputType.TYPE_TEXT_VARIATION_PASSWORD : 0)
					| (singleLine ? 0 : InputType.TYPE_TEXT_FLAG_MULTI_LINE));
			editText.setHint(hint);
			editText.setText(preFilledText);
			builder.setView(editText);
		}
		// A positive button appears whenever there is a label, a listener or an EditText, and
		// defaults to the platform OK label. Its listener is null here so that one can be
		// installed after show.
		boolean hasPositive = positiveText != 0 || positive != null || hasEditText;
		if (hasPositive) builder.setPositiveButton(positiveText != 0 ? positiveText : android.R.string.ok, null);
		// Negative and neutral buttons default to the platform Cancel label and keep the dialog's
		// usual dismiss after their listener runs.
		if (negativeText != 0 || negative != null)
			builder.setNegativeButton(negativeText != 0 ? negativeText : android.R.string.cancel, negative);
		if (neutralText != 0 || neutral != null)
			builder.setNeutralButton(neutralText != 0 ? neutralText : android.R.string.cancel, neutral);
		AlertDialog dialog = builder.show();
		// BUTTON_POSITIVE is -1, BUTTON_NEGATIVE -2 and BUTTON_NEUTRAL -3, so i = 0..2 maps onto
		// textColors[0..2]. Buttons that weren't added return null and are skipped. The buttons
		// exist only after show, so colours can't be set earlier.
		for (int i = 0; i < 3; i++) {
			Button button = dialog.getButton(-1 - i);
			if (button != null && textColors[i] != 0) button.setTextColor(ContextCompat.getColor(context, textColors[i]));
		}
		if (hasPositive) {
			final EditText input = editText;
			// Replacing the button's listener after show bypasses the dialog's automatic dismiss,
			// so blank input can show an error and leave the dialog open.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(v -> {
				String text = input == null ? null : input.getText().toString();
				if (input != null && emptyCheck && text.trim().isEmpty()) {
					// Falls back to the library's own empty-error string when none was given.
					input.setError(emptyErrorText != null ? emptyErrorText : context.getString(R.string.frame_empty_error));
					return;
				}
				// Dismisses before the callbacks run. The input listener fires only when there is
				// an EditText.
				dialog.dismiss();
				if (input != null && inputPostListener != null) inputPostListener.OnEditTextInputPost(text);
				if (positive != null) positive.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
			});
		}
		return dialog;
	}
}

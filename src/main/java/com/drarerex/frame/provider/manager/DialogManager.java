/*
 * Shows the library's dialog builders on one Activity, and builds a feedback dialog whose
 * multi-line, non-blank text is handed to an email compose intent.
 */
package com.drarerex.frame.provider.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import com.drarerex.frame.R;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.builder.BottomSheetBuilder;
import com.drarerex.frame.provider.builder.SpinnerAlertDialogBuilder;

public class DialogManager {
	private final Activity activity;
	public DialogManager(Activity activity) { this.activity = activity; }
	public void showDialog(AlertDialogBuilder builder) { builder.show(activity); }
	public void showSpinnerDialog(SpinnerAlertDialogBuilder builder) { builder.show(activity); }
	public void showBottomSheetDialog(BottomSheetBuilder builder) { builder.show(activity); }
	/**
	 * Send rejects blank input, dismisses, then opens a mailto: intent to the configured feedback
	 * address with the text as EXTRA_TEXT; the neutral button cancels. The context is an Activity,
	 * so no new-task flag is added, and a missing mail app is only logged.
	 */
	public void showReportDialog() {
		showDialog(new AlertDialogBuilder()
				.title(R.string.frame_report_title)
				.hasEditText(true).isSingleLineInput(false).hasEmptyCheck(true)
				.editTextHint(activity.getString(R.string.frame_report_hint))
				.onPositiveText(R.string.send)
				.onNeutralText(android.R.string.cancel)
				.onEditTextInputPostListener(text -> OpenUriProvider.start(activity,
						new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + activity.getString(R.string.frame_feedback_email)))
								.putExtra(Intent.EXTRA_TEXT, text))));
	}
}

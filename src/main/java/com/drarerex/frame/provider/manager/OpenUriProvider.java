/*
 * Starts activities for intents and URLs. Android requires FLAG_ACTIVITY_NEW_TASK when the context
 * is not an Activity, so that flag is added then. When no app handles the intent, the error is
 * logged instead of thrown.
 */
package com.drarerex.frame.provider.manager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import com.drarerex.frame.provider.helper.Logger;

public class OpenUriProvider {
	private final Context context;
	public OpenUriProvider(Context context) { this.context = context; }
	public void openUrl(String url) { openActionView(context, url); }
	public static void openActionView(Context context, String url) {
		start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
	}
	public static void start(Context context, Intent intent) {
		if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			// The caller gets no signal when nothing could open the intent.
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) { Logger.e("OpenUriProvider", "start: ", e); }
	}
}

/*
 * Persists review-prompt state as JSON in a private SharedPreferences file, keyed by the concrete
 * subclass name. Subclasses are restored with getReviewManagerInstance, which returns null until
 * something has been stored. Each state change writes the whole object back through Gson.
 */
package com.drarerex.frame.provider.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import com.drarerex.frame.FrameApp;
import com.google.gson.Gson;

public abstract class FrameReviewManager {
	private boolean alreadyShown;
	private static SharedPreferences preferences() {
		return FrameApp.getInstance().getSharedPreferences("frame_review_manager", Context.MODE_PRIVATE);
	}
	public static <T extends FrameReviewManager> T getReviewManagerInstance(Class<T> type) {
		String json = preferences().getString(type.getName(), null);
		return json == null ? null : new Gson().fromJson(json, type);
	}
	/**
	 * The key is the runtime class name, so the value is found again only by passing that same
	 * class to getReviewManagerInstance. apply writes asynchronously.
	 */
	public void storeReviewHolderInstance(Object instance) {
		preferences().edit().putString(instance.getClass().getName(), new Gson().toJson(instance)).apply();
	}
	public boolean isAlreadyShown() { return alreadyShown; }
	public void setAlreadyShown(boolean alreadyShown) {
		this.alreadyShown = alreadyShown;
		storeReviewHolderInstance(this);
	}
	public void clearInstance() {
		alreadyShown = false;
		// The subclass hook runs before saving, so its own resets are stored as well.
		doAfterClearInstance();
		storeReviewHolderInstance(this);
	}
	protected abstract void doAfterClearInstance();
	public abstract boolean willShowPromptSync();
	public static void openGooglePlayStore() {
		Context context = FrameApp.getInstance();
		// Opens a market: URI for this app's package; if no app handles it, the failure is only
		// logged.
		OpenUriProvider.start(context, new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + context.getPackageName())));
	}
}

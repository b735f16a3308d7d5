/*
 * Drives a BaseView's loading, content and error states from a Completable's lifecycle, and
 * reports errors in a snackbar.
 */
package com.drarerex.frame.provider.widget;

import com.drarerex.frame.R;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.view.BaseView;
import io.reactivex.observers.DisposableCompletableObserver;

public class WorkerDisposableCompletableObserver extends DisposableCompletableObserver {
	private final BaseView view;
	private final boolean showLoading;
	public WorkerDisposableCompletableObserver(BaseView view, boolean showLoading) {
		this.view = view;
		this.showLoading = showLoading;
	}
	@Override protected void onStart() { if (showLoading) view.onLoadingState(); }
	/**
	 * Switches to content even when showLoading is false.
	 */
	@Override public void onComplete() { view.onContentState(); }
	@Override public void onError(Throwable e) { showError(view, e, showLoading, true); }
	/**
	 * Shared with the single observer. It always logs, sets the error state only when the loading
	 * state was used, and shows the exception message, or a generic string when there is none.
	 */
	static void showError(BaseView view, Throwable e, boolean showLoading, boolean showError) {
		Logger.e("WorkerDisposable", "onError: ", e);
		if (showLoading) view.onErrorState();
		if (!showError) return;
		if (e.getMessage() != null) view.showSnackbarError(e.getMessage());
		else view.showSnackbarError(R.string.frame_error_text);
	}
}

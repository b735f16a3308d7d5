/*
 * Applies the same view-state handling to a Single, with an option to suppress the error snackbar.
 */
package com.drarerex.frame.provider.widget;

import com.drarerex.frame.view.BaseView;
import io.reactivex.observers.DisposableSingleObserver;

public class WorkerDisposableSingleObserver<T> extends DisposableSingleObserver<T> {
	private final BaseView view;
	private final boolean showLoading, showError;
	/**
	 * Errors are shown by default.
	 */
	public WorkerDisposableSingleObserver(BaseView view, boolean showLoading) { this(view, showLoading, true); }
	public WorkerDisposableSingleObserver(BaseView view, boolean showLoading, boolean showError) {
		this.view = view;
		this.showLoading = showLoading;
		this.showError = showError;
	}
	@Override protected void onStart() { if (showLoading) view.onLoadingState(); }
	/**
	 * The emitted value is not used here; only the view state changes.
	 */
	@Override public void onSuccess(T t) { view.onContentState(); }
	@Override public void onError(Throwable e) { WorkerDisposableCompletableObserver.showError(view, e, showLoading, showError); }
}

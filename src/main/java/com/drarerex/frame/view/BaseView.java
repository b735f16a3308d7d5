/*
 * View contract for the MVP classes: the state switches default to no-ops, and the snackbar
 * variants all lead to showSnackbar(String).
 */
package com.drarerex.frame.view;

import com.drarerex.frame.view.activity.BaseActivity;

public interface BaseView {
	BaseActivity getBaseActivity();
	// no multi-state layout unless the view has one
	default void onLoadingState() { }
	default void onContentState() { }
	default void onErrorState() { }
	default void onNoDataState() { }
	void showSnackbar(String text);
	/**
	 * Resolves the string through the hosting BaseActivity, which must be non-null.
	 */
	default void showSnackbar(int resId) { showSnackbar(getBaseActivity().getString(resId)); }
	default void showSnackbarError(String text) { showSnackbar(text); }
	default void showSnackbarError(int resId) { showSnackbar(resId); }
	void showToast(int resId);
}

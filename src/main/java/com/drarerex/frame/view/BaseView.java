package com.drarerex.frame.view;

import com.drarerex.frame.view.activity.BaseActivity;

public interface BaseView {
	BaseActivity getBaseActivity();
	void onLoadingState();
	void onContentState();
	void onErrorState();
	void onNoDataState();
	void showSnackbar(String text);
	void showSnackbar(int resId);
	void showSnackbarError(String text);
	void showSnackbarError(int resId);
	void showToast(int resId);
}

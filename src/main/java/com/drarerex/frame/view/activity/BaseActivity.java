/*
 * Base activity that applies the saved locale to its context, inflates a layout, creates and
 * attaches an optional presenter, and shows snackbars and toasts for BaseView. CoreBuilder starts
 * a concrete subclass through OpenUriProvider.
 */
package com.drarerex.frame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.LocaleManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.view.BasePresenter;
import com.drarerex.frame.view.BaseView;
import com.google.android.material.snackbar.Snackbar;
import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends AppCompatActivity
		implements BaseView {
	private P presenter;
	private DialogManager dialogManager;
	protected abstract int initLayoutId();
	protected P initPresenter() { return null; }
	@SuppressWarnings("unchecked") protected V initBaseView() { return (V) this; }
	/**
	 * The locale is applied before any resources are loaded from this context.
	 */
	@Override protected void attachBaseContext(Context base) { super.attachBaseContext(LocaleManager.setLocale(base)); }
	@Override protected void onCreate(Bundle savedInstanceState) {
		// Created before super.onCreate because restored fragments run their onCreate inside it
		// and read this manager from the activity.
		dialogManager = new DialogManager(this);
		super.onCreate(savedInstanceState);
		setContentView(initLayoutId());
		presenter = initPresenter();
		// Attached after setContentView so the presenter can reach the views; initBaseView
		// defaults to this activity cast to V.
		if (presenter != null) presenter.attachView(initBaseView(), new CompositeDisposable());
	}
	@Override protected void onDestroy() {
		// Detached before super.onDestroy, which unregisters the presenter from the event bus and
		// clears its work.
		if (presenter != null) presenter.detachView(false);
		super.onDestroy();
	}
	public DialogManager getDialogManager() { return dialogManager; }
	public P getPresenter() { return presenter; }
	@Override public BaseActivity getBaseActivity() { return this; }
	@Override public void showSnackbar(String text) {
		// Anchored to the window's content root.
		Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG).show();
	}
	@Override public void showToast(int resId) { Toast.makeText(this, resId, Toast.LENGTH_SHORT).show(); }
	public static abstract class CoreBuilder<B extends CoreBuilder<B, A>, A extends BaseActivity<?, ?>> {
		private boolean clearTask;
		protected abstract Class<A> initClass();
		@SuppressWarnings("unchecked")
		public B clearTask(boolean clearTask) {
			this.clearTask = clearTask;
			return (B) this;
		}
		public void start(Context context) {
			Intent intent = new Intent(context, initClass());
			// With clearTask, the existing task is cleared and the started activity begins a new
			// one.
			if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			OpenUriProvider.start(context, intent);
		}
	}
}

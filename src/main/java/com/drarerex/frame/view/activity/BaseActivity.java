package com.drarerex.frame.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.provider.manager.LocaleManager;
import com.drarerex.frame.view.BasePresenter;
import com.drarerex.frame.view.BaseView;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import com.google.android.material.snackbar.Snackbar;
import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;

public abstract class BaseActivity<V extends BaseView, P extends BasePresenter<V>> extends AppCompatActivity
		implements BaseView {
	private P presenter;
	private DialogManager dialogManager;
	protected abstract int initLayoutId();
	protected abstract P initPresenter();
	protected abstract V initBaseView();
	protected MultiStateFrameLayout initMultiStateLayout() { return null; }
	@Override protected void attachBaseContext(Context base) { super.attachBaseContext(LocaleManager.setLocale(base)); }
	@Override protected void onCreate(Bundle savedInstanceState) {
		dialogManager = new DialogManager(this);
		super.onCreate(savedInstanceState);
		setContentView(initLayoutId());
		ButterKnife.bind(this);
		presenter = initPresenter();
		if (presenter != null) presenter.attachView(initBaseView(), new CompositeDisposable());
	}
	@Override protected void onDestroy() {
		if (presenter != null) presenter.detachView(false);
		super.onDestroy();
	}
	public DialogManager getDialogManager() { return dialogManager; }
	public P getPresenter() { return presenter; }
	@Override public BaseActivity getBaseActivity() { return this; }
	private void setViewState(int state) {
		MultiStateFrameLayout layout = initMultiStateLayout();
		if (layout != null) layout.setViewState(state);
	}
	@Override public void onLoadingState() { setViewState(MultiStateFrameLayout.LOADING); }
	@Override public void onContentState() { setViewState(MultiStateFrameLayout.CONTENT); }
	@Override public void onErrorState() { setViewState(MultiStateFrameLayout.ERROR); }
	@Override public void onNoDataState() { setViewState(MultiStateFrameLayout.NO_DATA); }
	@Override public void showSnackbar(String text) {
		Snackbar.make(findViewById(android.R.id.content), text, Snackbar.LENGTH_LONG).show();
	}
	@Override public void showSnackbar(int resId) { showSnackbar(getString(resId)); }
	@Override public void showSnackbarError(String text) { showSnackbar(text); }
	@Override public void showSnackbarError(int resId) { showSnackbar(resId); }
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
			if (clearTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			if (!(context instanceof android.app.Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}
	}
}

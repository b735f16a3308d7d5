/*
 * Base fragment for the MVP classes with a fixed lifecycle. onCreate takes the activity's
 * DialogManager and creates the presenter, onCreateView inflates and binds the views and finds an
 * optional multi-state layout, onViewCreated attaches the presenter, and onDestroyView detaches
 * it. View-state calls from BaseView go to that layout and do nothing when there is none.
 * CoreBuilder creates subclasses by reflection and sets the parent container id.
 */
package com.drarerex.frame.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.fragment.app.Fragment;
import com.drarerex.frame.provider.manager.DialogManager;
import com.drarerex.frame.view.BasePresenter;
import com.drarerex.frame.view.BaseView;
import com.drarerex.frame.view.activity.BaseActivity;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;
import butterknife.ButterKnife;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public abstract class BaseFragment<V extends BaseView, P extends BasePresenter<V>> extends Fragment
		implements BaseView, MultiStateFrameLayout.OnRetryListener {
	/**
	 * Simple class name of the runtime subclass.
	 */
	public final String TAG = getClass().getSimpleName();
	protected DialogManager dialogManager;
	private P basePresenter;
	private MultiStateFrameLayout multiStateLayout;
	private final CompositeDisposable disposables = new CompositeDisposable();
	private int parentBaseContainerId;
	protected abstract int initLayoutId();
	protected P initPresenter() { return null; }
	@SuppressWarnings("unchecked") protected V initBaseView() { return (V) this; }
	protected MultiStateFrameLayout initMultiStateLayout() { return null; }
	protected View postCreateView(View view) { return view; }
	protected void initDagger() {
	}
	@Override public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Casts the host to BaseActivity, so the fragment must live in one; the activity builds
		// its DialogManager before restored fragments reach this point.
		dialogManager = getBaseActivity().getDialogManager();
		// Subclass hook that runs before initPresenter, so anything it sets up is ready when the
		// presenter is created.
		initDagger();
		basePresenter = initPresenter();
	}
	@Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(initLayoutId(), container, false);
		// Bound before initMultiStateLayout so a subclass can return a bound view from it.
		ButterKnife.bind(this, view);
		multiStateLayout = initMultiStateLayout();
		if (multiStateLayout != null) multiStateLayout.setRetryListener(this);
		return postCreateView(view);
	}
	@Override public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The presenter is created once per fragment but attached each time a view is created,
		// using the fragment's own container.
		if (basePresenter != null) basePresenter.attachView(initBaseView(), disposables);
	}
	@Override public void onDestroyView() {
		if (basePresenter != null) basePresenter.detachView(false);
		// clear rather than dispose, so the same container accepts new work when the view is
		// recreated.
		disposables.clear();
		super.onDestroyView();
	}
	public BaseActivity getBaseActivity() { return (BaseActivity) getActivity(); }
	protected int getParentBaseContainerId() { return parentBaseContainerId; }
	protected void addFragment(int containerId, Fragment fragment) {
		// Adds to the activity's fragment manager, tagged with the fragment's simple class name
		// and put on the back stack so Back removes it.
		requireActivity().getSupportFragmentManager().beginTransaction()
				.add(containerId, fragment, fragment.getClass().getSimpleName())
				.addToBackStack(null)
				.commit();
	}
	protected void addDisposable(Disposable disposable) { disposables.add(disposable); }
	public void setAnimationActive(boolean animationActive) { } // fragments are added without animations
	public int initBackStackCountLimitOnBackPress() { return 1; }
	/**
	 * Retry only switches to the loading state; any reload has to come from an override.
	 */
	@Override public void onRetry() { onLoadingState(); }
	private void setViewState(int state) {
		// Without a multi-state layout every state change is a no-op.
		if (multiStateLayout != null) multiStateLayout.setViewState(state);
	}
	@Override public void onLoadingState() { setViewState(MultiStateFrameLayout.LOADING); }
	@Override public void onContentState() { setViewState(MultiStateFrameLayout.CONTENT); }
	@Override public void onErrorState() { setViewState(MultiStateFrameLayout.ERROR); }
	@Override public void onNoDataState() { setViewState(MultiStateFrameLayout.NO_DATA); }
	/**
	 * getActivity is null while the fragment is detached, so snackbars and toasts are skipped
	 * then.
	 */
	@Override public void showSnackbar(String text) { if (getBaseActivity() != null) getBaseActivity().showSnackbar(text); }
	@Override public void showToast(int resId) { if (getBaseActivity() != null) getBaseActivity().showToast(resId); }
	public static abstract class CoreBuilder<B extends CoreBuilder<B, F>, F extends BaseFragment<?, ?>> {
		private int parentBaseContainerId;
		protected abstract Class<F> initClass();
		@SuppressWarnings("unchecked")
		public B parentBaseContainerId(int parentBaseContainerId) {
			this.parentBaseContainerId = parentBaseContainerId;
			return (B) this;
		}
		public F build() {
			try {
				// Needs a no-arg constructor reachable by reflection; any reflective failure is
				// rethrown as IllegalStateException.
				F fragment = initClass().getDeclaredConstructor().newInstance();
				((BaseFragment<?, ?>) fragment).parentBaseContainerId = parentBaseContainerId;
				return fragment;
			} catch (ReflectiveOperationException e) { throw new IllegalStateException(e); }
		}
	}
}

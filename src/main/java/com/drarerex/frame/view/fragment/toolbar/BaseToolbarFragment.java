/*
 * Sets up the Toolbar with id R.id.toolbar once the fragment view exists. Subclasses supply the
 * title, navigation icon and menu through hooks, and a zero result from a hook means that part is
 * left out. Toolbar clicks come back through onNavigationClick and onMenuItemClick.
 */
package com.drarerex.frame.view.fragment.toolbar;

import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import androidx.appcompat.widget.Toolbar;
import com.drarerex.frame.R;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.view.BasePresenter;
import com.drarerex.frame.view.BaseView;
import com.drarerex.frame.view.fragment.BaseFragment;

public abstract class BaseToolbarFragment<V extends BaseView, P extends BasePresenter<V>> extends BaseFragment<V, P> {
	protected Toolbar toolbar;
	@Override protected View postCreateView(View inflatedView) {
		View view = super.postCreateView(inflatedView);
		toolbar = view.findViewById(R.id.toolbar);
		setToolbarTitle(initToolbarTitle());
		// This hook is read twice, so an override must return the same id both times. With a
		// nonzero icon or menu, the layout must contain R.id.toolbar, since toolbar is used below
		// without a null check.
		if (initNavigationIconRes() != 0) {
			toolbar.setNavigationIcon(initNavigationIconRes());
			toolbar.setNavigationOnClickListener(v -> onNavigationClick());
		}
		if (initToolbarMenuResId() != 0) {
			toolbar.inflateMenu(initToolbarMenuResId());
			onCreateOptionsFragmentMenu(toolbar.getMenu());
			toolbar.setOnMenuItemClickListener(this::onMenuItemClick);
		}
		return view;
	}
	protected String initToolbarTitle() { return ""; }
	protected void setToolbarTitle(String title) {
		if (toolbar != null) toolbar.setTitle(title);
	}
	protected int initNavigationIconRes() { return 0; }
	/**
	 * Overrides should call super if the soft keyboard should still be hidden on navigation.
	 */
	public void onNavigationClick() { KeyboardUtils.hideSoftKeyboard(getBaseActivity()); }
	protected int initToolbarMenuResId() { return 0; }
	public void onCreateOptionsFragmentMenu(Menu menu) {
	}
	public boolean onMenuItemClick(MenuItem item) { return false; }
}

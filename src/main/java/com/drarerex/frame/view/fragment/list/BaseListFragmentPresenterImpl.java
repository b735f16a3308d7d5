/*
 * Gives list presenters a named way to register subscriptions by passing each Disposable straight
 * to addDisposable of the base presenter.
 */
package com.drarerex.frame.view.fragment.list;

import com.drarerex.frame.view.BasePresenterImpl;
import io.reactivex.disposables.Disposable;

public class BaseListFragmentPresenterImpl<T, V extends BaseListView<T>> extends BasePresenterImpl<V> {
	protected void addListOperationsDisposable(Disposable disposable) { addDisposable(disposable); }
}

/*
 * Presenter contract: attachView binds a view and its disposable container, and detachView
 * releases them.
 */
package com.drarerex.frame.view;

import io.reactivex.disposables.CompositeDisposable;

public interface BasePresenter<V extends BaseView> {
	void attachView(V view, CompositeDisposable compositeDisposable);
	void detachView(boolean retainInstance);
}

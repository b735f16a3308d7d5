/*
 * Base presenter that keeps the attached view, is registered on the shared event bus while
 * attached, and tracks its subscriptions in the host's CompositeDisposable.
 */
package com.drarerex.frame.view;

import com.drarerex.frame.provider.manager.EventBusManager;
import com.google.common.eventbus.EventBus;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BasePresenterImpl<V extends BaseView> implements BasePresenter<V> {
	protected V view;
	protected EventBus eventBusManager = EventBusManager.getInstance();
	private CompositeDisposable compositeDisposable = new CompositeDisposable();
	@Override public void attachView(V view, CompositeDisposable compositeDisposable) {
		this.view = view;
		// From here on, addDisposable adds to the host's container.
		this.compositeDisposable = compositeDisposable;
		eventBusManager.register(this);
	}
	@Override public void detachView(boolean retainInstance) {
		try {
			// Guava throws IllegalArgumentException when the object was never registered, e.g.
			// detach without attach.
			eventBusManager.unregister(this);
		} catch (IllegalArgumentException ignored) {
			// not registered
		}
		// clear disposes everything but leaves the container usable for a later attach.
		compositeDisposable.clear();
	}
	protected void addDisposable(Disposable disposable) { compositeDisposable.add(disposable); }
}

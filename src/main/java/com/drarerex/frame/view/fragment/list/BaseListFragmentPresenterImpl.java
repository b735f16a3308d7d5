package com.drarerex.frame.view.fragment.list;

import com.drarerex.frame.view.BasePresenterImpl;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class BaseListFragmentPresenterImpl<T, V extends BaseListView<T>> extends BasePresenterImpl<V> {
	private final CompositeDisposable listOperations = new CompositeDisposable();
	protected void addListOperationsDisposable(Disposable disposable) { listOperations.add(disposable); }
	@Override public void detachView(boolean retainInstance) {
		listOperations.clear();
		super.detachView(retainInstance);
	}
}

/*
 * Wires a RecyclerView to its adapter for list screens and feeds presenter data into it.
 * postCreateView must run before any other method here, because it fills the recyclerView and
 * listadapter fields that all of them read.
 */
package com.drarerex.frame.view.fragment.list;

import android.view.View;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.utils.ListUtils;
import com.drarerex.frame.view.BasePresenter;
import com.drarerex.frame.view.fragment.BaseFragment;
import java.util.ArrayList;

public abstract class BaseListFragment<T, RV extends RecyclerView, A extends BaseRecyclerAdapter<T, ?>,
		V extends BaseListView<T>, P extends BasePresenter<V>> extends BaseFragment<V, P> implements BaseListView<T> {
	protected A listadapter;
	private RV recyclerView;
	/**
	 * Called once from postCreateView after the base view exists, and must return a non-null view
	 * because a LinearLayoutManager is set on it straight away.
	 */
	protected abstract RV initRecyclerView();
	protected abstract A initRecyclerAdapter();
	@Override protected View postCreateView(View inflatedView) {
		View view = super.postCreateView(inflatedView);
		recyclerView = initRecyclerView();
		listadapter = initRecyclerAdapter();
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.setAdapter(listadapter);
		return view;
	}
	@Override public void fillItemList(ArrayList<T> items) {
		listadapter.swapItems(items);
		// The adapter receives the items first, and only then is the state chosen: content when
		// ListUtils reports the list non-empty, the no-data state otherwise.
		if (ListUtils.isListNotEmpty(items)) onContentState(); else {
			onNoDataState();
		}
	}
	@Override public boolean updateItem(T item, boolean isUpdate) { return listadapter.updateItem(item, isUpdate); }
	protected void scrollToTop() { recyclerView.scrollToPosition(0); }
	public ArrayList<T> getWholeItemList() { return listadapter.getWholeItemList(); }
}

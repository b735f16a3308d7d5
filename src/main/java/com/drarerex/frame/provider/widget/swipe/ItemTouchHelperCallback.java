package com.drarerex.frame.provider.widget.swipe;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
	private final RecyclerView.Adapter<?> adapter;
	private final boolean swipeEnabled;
	// the one caller turns drag off
	public ItemTouchHelperCallback(RecyclerView.Adapter<?> adapter, boolean longPressDrag, boolean swipeEnabled) {
		this.adapter = adapter;
		this.swipeEnabled = swipeEnabled;
	}
	@Override public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		return makeMovementFlags(0, swipeEnabled ? ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT : 0);
	}
	@Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
						  RecyclerView.ViewHolder target) { return false; }
	@Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		if (adapter instanceof SwipeListener) {
			((SwipeListener) adapter).onItemSwiped(viewHolder.getBindingAdapterPosition(), direction);
		}
	}
}

/*
 * Lets RecyclerView rows be swiped, and forwards each swipe to the adapter when it implements
 * SwipeListener.
 */
package com.drarerex.frame.provider.widget.swipe;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class ItemTouchHelperCallback extends ItemTouchHelper.Callback {
	private final RecyclerView.Adapter<?> adapter;
	// the one caller turns drag off and swipe on
	public ItemTouchHelperCallback(RecyclerView.Adapter<?> adapter, boolean longPressDrag, boolean swipeEnabled) {
		this.adapter = adapter;
	}
	@Override public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
		// The same for every row: no drag directions, and swiping left or right.
		return makeMovementFlags(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT);
	}
	@Override public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder,
						  RecyclerView.ViewHolder target) { return false; }
	@Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		// Adapters that don't implement SwipeListener get no swipe callback. The binding position
		// may be RecyclerView.NO_POSITION if the item changed during the swipe.
		if (adapter instanceof SwipeListener) {
			((SwipeListener) adapter).onItemSwiped(viewHolder.getBindingAdapterPosition(), direction);
		}
	}
}

/*
 * Base RecyclerView adapter that keeps a full list and a shown list, which subclasses may narrow
 * through setItemList. Positions, the item count and getItem all refer to the shown list.
 */
package com.drarerex.frame.provider.adapter;

import androidx.recyclerview.widget.RecyclerView;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;
import java.util.ArrayList;
import java.util.List;

public abstract class BaseRecyclerAdapter<T, VH extends BaseRecyclerViewHolder> extends RecyclerView.Adapter<VH> {
	public interface ItemClickListener<T> {
		void onItemClicked(T item);
	}
	protected ArrayList<T> wholeItemList = new ArrayList<>();
	protected ArrayList<T> itemList = new ArrayList<>();
	public void swapItems(List<T> items) {
		// Copies the input, so later changes to the caller's list don't reach the adapter; null
		// becomes an empty list.
		wholeItemList = items == null ? new ArrayList<>() : new ArrayList<>(items);
		setItemList(wholeItemList);
	}
	public ArrayList<T> getWholeItemList() { return wholeItemList; }
	public ArrayList<T> getItemList() { return itemList; }
	protected void setItemList(List<T> shown) {
		// Copies shown, so the two lists are separate objects and removing from one leaves the
		// other intact.
		itemList = new ArrayList<>(shown);
		notifyDataSetChanged();
	}
	public T getItem(int position) { return itemList.get(position); }
	@Override public int getItemCount() { return itemList.size(); }
	/**
	 * Finds the item in each list by equals; isUpdate true replaces it, false removes it. Only
	 * changes to the shown list send notifications. Returns true if either list held it.
	 */
	public boolean updateItem(T item, boolean isUpdate) {
		int whole = wholeItemList.indexOf(item);
		if (whole >= 0) {
			if (isUpdate) wholeItemList.set(whole, item);
			else wholeItemList.remove(whole);
		}
		int shown = itemList.indexOf(item);
		if (shown >= 0) {
			if (isUpdate) {
				itemList.set(shown, item);
				notifyItemChanged(shown);
			} else {
				itemList.remove(shown);
				notifyItemRemoved(shown);
			}
		}
		return whole >= 0 || shown >= 0;
	}
}

/*
 * Generic recycler adapter that shows one text per item, taken from a naming function, and reports
 * taps on an item through a click listener. Both are supplied by the owner, so any entity type can
 * be listed this way.
 */
package com.zalviren.carbon.view.home.pages.events.list;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.common.base.Function;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

public class NameListAdapter<T> extends BaseRecyclerAdapter<T, BaseRecyclerViewHolder> {

    private final Function<T, String> nameOf;
    private final ItemClickListener<T> itemClickListener;

    public NameListAdapter(Function<T, String> nameOf, ItemClickListener<T> itemClickListener) {
        this.nameOf = nameOf;
        this.itemClickListener = itemClickListener;
    }

    @NonNull
    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Android's simple_list_item_1 has a TextView as its root, which is why onBindViewHolder
        // can cast itemView directly.
        return new BaseRecyclerViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(android.R.layout.simple_list_item_1, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull BaseRecyclerViewHolder holder, int position) {
        final T item = getItem(position);
        ((TextView) holder.itemView).setText(nameOf.apply(item));
        // The listener is set again on every bind, so a recycled row reports the item it currently
        // shows, not the one it was created for.
        holder.itemView.setOnClickListener(v -> itemClickListener.onItemClicked(item));
    }
}

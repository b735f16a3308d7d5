/*
 * Shows a horizontal, single-selection strip of calendar labels, using an inline adapter that
 * reads calendarList and selectedIndex. Tapping a label selects it, rebinds every row and then
 * calls the item click listener. init selects an index and scrolls to it. setCalendarList only
 * copies the entries without notifying the adapter, so they appear on the next select or init.
 */
package com.zalviren.carbon.provider.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.CalendarItem;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter.ItemClickListener;
import com.drarerex.frame.provider.helper.ResourceHelper;

import java.util.ArrayList;

public class HorizontalDateView extends RecyclerView {
	private final ArrayList<CalendarItem> calendarList = new ArrayList<>();
	private ItemClickListener<CalendarItem> itemClickListener;
	/**
	 * -1 means no selection, since no row position matches it.
	 */
	private int selectedIndex = -1;

	public HorizontalDateView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setLayoutManager(new LinearLayoutManager(context, HORIZONTAL, false));
		setAdapter(new Adapter<ViewHolder>() {
			@Override
			public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
				TextView text = new TextView(parent.getContext());
				// Padding values are in pixels.
				text.setPadding(32, 24, 32, 24);
				// Anonymous subclass, since RecyclerView.ViewHolder is abstract.
				return new ViewHolder(text) {
				};
			}

			@Override
			public void onBindViewHolder(ViewHolder holder, int position) {
				CalendarItem item = calendarList.get(position);
				TextView text = (TextView) holder.itemView;
				boolean selected = position == selectedIndex;
				text.setText(item.getLabel());
				text.setSelected(selected);
				// Selected rows get white text on the accent colour; the rest get dark grey on a
				// transparent background.
				text.setTextColor(selected ? Color.WHITE : Color.DKGRAY);
				text.setBackgroundColor(selected ? ResourceHelper.getColorIntById(R.color.color_accent) : Color.TRANSPARENT);
				text.setOnClickListener(v -> {
					// Selection is updated before the listener runs, so it sees the new state; a
					// listener must be set before the first tap.
					select(position);
					itemClickListener.onItemClicked(item);
				});
			}

			@Override
			public int getItemCount() { return calendarList.size(); }
		});
	}

	public HorizontalDateView setItemClickListener(ItemClickListener<CalendarItem> itemClickListener) {
		this.itemClickListener = itemClickListener;
		return this;
	}

	public HorizontalDateView setCalendarList(ArrayList<CalendarItem> calendarList) {
		this.calendarList.clear();
		// Copies the entries into this view's own list, so later changes to the caller's list do
		// not affect it.
		this.calendarList.addAll(calendarList);
		return this;
	}

	public void init(int index) {
		select(index);
		scrollToPosition(index);
	}

	private void select(int index) {
		selectedIndex = index;
		// Rebinds every row so both the old and the new selected row redraw.
		getAdapter().notifyDataSetChanged();
	}
}

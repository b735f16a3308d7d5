/*
 * Builds a focusable, full-width popup that lists filter items as checkboxes labelled with name
 * and count, plus a select-all box and a count line. A user toggle of one box goes to
 * OnCheckStatusCallback with that item and its index. refreshChecks redraws every box from the
 * items' own selection flags, and the refreshing flag keeps those redraws from calling back. The
 * popup does no filtering itself: select-all, Done and Cancel only forward clicks to the caller,
 * and Done and Cancel then dismiss it.
 */
package com.zalviren.carbon.provider.widget;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.FilterPopupItem;
import com.zalviren.carbon.provider.helper.FilterHelper;

import java.util.ArrayList;

// Title, optional subtitle, count of kept rows, select-all and a check per item with its count; Done and Cancel close it.
public class FilterPopupWindow extends PopupWindow {
	private final ArrayList<FilterPopupItem> items;
	/**
	 * Holds one box per item in the same order, so index i here matches index i in items;
	 * refreshChecks depends on that.
	 */
	private final ArrayList<CheckBox> checks = new ArrayList<>();
	private final CheckBox checkSelectAll;
	private final TextView textCount;
	/**
	 * True only while refreshChecks sets boxes in code, so those changes never reach the callback.
	 */
	private boolean refreshing;

	public FilterPopupWindow(Activity activity, ArrayList<FilterPopupItem> items, String title, int itemCount, View.OnClickListener done,
							 View.OnClickListener cancel, OnCheckStatusCallback callback, View.OnClickListener selectAll) {
		// Delegates with a null subtitle, which hides the subtitle view.
		this(activity, items, title, itemCount, null, done, cancel, callback, selectAll);
	}

	public FilterPopupWindow(Activity activity, ArrayList<FilterPopupItem> items, String title, int itemCount, String subtitle,
							 View.OnClickListener done, View.OnClickListener cancel, OnCheckStatusCallback callback, View.OnClickListener selectAll) {
		// The last argument makes the popup focusable; width matches the parent and height wraps
		// the content.
		super(View.inflate(activity, R.layout.view_filter_popup, null), ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		this.items = items;
		View view = getContentView();
		((TextView) view.findViewById(R.id.text_filter_title)).setText(title);
		TextView textSubtitle = view.findViewById(R.id.text_filter_subtitle);
		textSubtitle.setText(subtitle);
		// A null subtitle removes the view from layout instead of leaving an empty line.
		textSubtitle.setVisibility(subtitle == null ? View.GONE : View.VISIBLE);
		textCount = view.findViewById(R.id.text_filter_count);
		checkSelectAll = view.findViewById(R.id.check_filter_select_all);
		checkSelectAll.setOnClickListener(selectAll);
		LinearLayout layoutItems = view.findViewById(R.id.layout_filter_items);
		for (int i = 0; i < items.size(); i++) {
			FilterPopupItem item = items.get(i);
			// Copied into an effectively final local so each listener reports its own index.
			int position = i;
			CheckBox check = new CheckBox(activity);
			check.setText(activity.getString(R.string.filter_item_name_count, item.getName(), item.getCount()));
			check.setOnCheckedChangeListener((button, isChecked) -> {
				if (!refreshing)
					callback.onCheckStatusChanged(item, position, isChecked);
			});
			layoutItems.addView(check);
			checks.add(check);
		}
		view.findViewById(R.id.button_filter_done).setOnClickListener(v -> {
			// The caller's handler runs first, then the popup closes; Cancel below does the same.
			done.onClick(v);
			dismiss();
		});
		view.findViewById(R.id.button_filter_cancel).setOnClickListener(v -> {
			cancel.onClick(v);
			dismiss();
		});
		setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		setItemCount(itemCount);
		// Sets the initial box states from the items and FilterHelper without firing the callback.
		refreshChecks(FilterHelper.isSelectAllActiveBetweenTrackList(items));
	}

	public void setItemCount(int itemCount) { textCount.setText(textCount.getContext().getString(R.string.filter_item_count, itemCount)); }

	// Shows the items' selection and the select-all state without calling back.
	public void refreshChecks(boolean selectAllActive) {
		// Select-all uses a click listener, which setChecked does not fire, so only the item boxes
		// need this guard.
		refreshing = true;
		for (int i = 0; i < checks.size(); i++)
			checks.get(i).setChecked(!items.get(i).isNotSelected());
		checkSelectAll.setChecked(selectAllActive);
		refreshing = false;
	}

	/**
	 * Receives only user toggles of single items; position is the item's index in the list given
	 * to the constructor.
	 */
	public interface OnCheckStatusCallback {
		void onCheckStatusChanged(FilterPopupItem item, int position, boolean isChecked);
	}
}

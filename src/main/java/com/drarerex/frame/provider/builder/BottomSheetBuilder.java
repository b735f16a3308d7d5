/*
 * Builds a bottom sheet of plain text rows: an optional title row followed by one clickable row
 * for each committed action item. Item fields are written to a pending ActionItem, and
 * addActionItem appends it and starts a fresh one, so setters called after the last addActionItem
 * never appear. show lays the rows out vertically in a new dialog on every call.
 */
package com.drarerex.frame.provider.builder;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import java.util.ArrayList;
import java.util.List;

public class BottomSheetBuilder {
	private String title;
	private int titleTextColorResId;
	private final List<ActionItem> items = new ArrayList<>();
	/**
	 * Pending item that the setActionItem setters write to until addActionItem commits it.
	 */
	private ActionItem current = new ActionItem();
	public BottomSheetBuilder title(String title) { this.title = title; return this; }
	public BottomSheetBuilder titleTextColorResId(int colorResId) { titleTextColorResId = colorResId; return this; }
	public BottomSheetBuilder setActionItemText(String text) { current.text = text; return this; }
	public BottomSheetBuilder setActionItemTextResId(int textResId) { current.textResId = textResId; return this; }
	public BottomSheetBuilder setActionItemTextColorResId(int colorResId) { current.textColorResId = colorResId; return this; }
	public BottomSheetBuilder setActionOnClick(android.view.View.OnClickListener onClick) { current.onClick = onClick; return this; }
	public BottomSheetBuilder addActionItem() {
		items.add(current);
		current = new ActionItem();
		return this;
	}
	public BottomSheetDialog show(Context context) {
		BottomSheetDialog dialog = new BottomSheetDialog(context);
		LinearLayout layout = new LinearLayout(context);
		layout.setOrientation(LinearLayout.VERTICAL);
		if (title != null) layout.addView(row(context, title, titleTextColorResId));
		for (ActionItem item : items) {
			// A text resource id wins over the literal text; a colour id of 0 keeps the default
			// text colour.
			TextView row = row(context, item.textResId != 0 ? context.getString(item.textResId) : item.text, item.textColorResId);
			// Each row dismisses the sheet before running its own listener; the title row gets no
			// listener.
			row.setOnClickListener(v -> {
				dialog.dismiss();
				if (item.onClick != null) item.onClick.onClick(v);
			});
			layout.addView(row);
		}
		dialog.setContentView(layout);
		dialog.show();
		return dialog;
	}
	private TextView row(Context context, String text, int colorResId) {
		TextView view = new TextView(context);
		// 16dp converted to pixels by screen density; e.g. density 2.0 gives 32px on each side.
		int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
		view.setPadding(padding, padding, padding, padding);
		view.setText(text);
		if (colorResId != 0) view.setTextColor(ContextCompat.getColor(context, colorResId));
		return view;
	}
}

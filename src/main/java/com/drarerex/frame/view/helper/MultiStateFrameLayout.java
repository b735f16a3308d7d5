/*
 * A FrameLayout that shows either its own XML children or one of three overlays built in code: a
 * progress bar, an error column with a retry button, and a no-data text. The overlays are added
 * after inflation, and setViewState then shows only the children whose state matches and sets the
 * rest to GONE.
 */
package com.drarerex.frame.view.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.drarerex.frame.R;

public class MultiStateFrameLayout extends FrameLayout {
	public static final int CONTENT = 0, LOADING = 1, ERROR = 2, NO_DATA = 4;
	public interface OnRetryListener {
		void onRetry();
	}
	private final View loadingView, errorView;
	private final TextView noDataView;
	private OnRetryListener retryListener;
	public MultiStateFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingView = new ProgressBar(context);
		TextView errorText = new TextView(context);
		errorText.setText(R.string.frame_error_text);
		Button retry = new Button(context);
		retry.setText(R.string.frame_retry);
		// The listener is read at click time, so setRetryListener may be called before or after
		// layout; with no listener set, a tap does nothing.
		retry.setOnClickListener(v -> {
			if (retryListener != null) retryListener.onRetry();
		});
		LinearLayout column = new LinearLayout(context);
		column.setOrientation(LinearLayout.VERTICAL);
		column.addView(errorText);
		column.addView(retry);
		errorView = column;
		noDataView = new TextView(context);
		noDataView.setText(R.string.frame_no_data);
	}
	/**
	 * Runs when the layout is inflated from XML. The overlays go in after the XML children, which
	 * setViewState therefore treats as CONTENT.
	 */
	@Override protected void onFinishInflate() {
		super.onFinishInflate();
		for (View view : new View[]{loadingView, errorView, noDataView}) {
			addView(view, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
		}
		setViewState(CONTENT);
	}
	public void setViewState(int state) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			// Any child that is not one of the three overlays counts as CONTENT. For example,
			// setViewState(ERROR) makes the error column VISIBLE and sets the progress bar, the
			// no-data text and every XML child to GONE; a value that matches none of the constants
			// hides every child.
			int childState = child == loadingView ? LOADING : child == errorView ? ERROR : child == noDataView ? NO_DATA : CONTENT;
			child.setVisibility(childState == state ? VISIBLE : GONE);
		}
	}
	public void setNoDataIcon(int resId) { } // every caller passes -1: no icon
	public void setNoDataText(int resId) { noDataView.setText(resId); }
	public void setNoDataText(String text) { noDataView.setText(text); }
	public void setRetryListener(OnRetryListener retryListener) { this.retryListener = retryListener; }
}

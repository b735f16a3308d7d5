package com.drarerex.frame.view.helper;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.drarerex.frame.R;

public class MultiStateFrameLayout extends FrameLayout {
	public static final int CONTENT = 0, LOADING = 1, ERROR = 2, NO_DATA = 4;
	public interface OnRetryListener {
		void onRetry();
	}
	private final View loadingView;
	private final LinearLayout errorView, noDataView;
	private final ImageView noDataImage;
	private final TextView noDataText;
	private OnRetryListener retryListener;
	public MultiStateFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		loadingView = new ProgressBar(context);
		TextView errorText = new TextView(context);
		errorText.setText(R.string.frame_error_text);
		Button retry = new Button(context);
		retry.setText(R.string.frame_retry);
		retry.setOnClickListener(v -> {
			if (retryListener != null) retryListener.onRetry();
		});
		errorView = column(errorText, retry);
		noDataImage = new ImageView(context);
		noDataImage.setVisibility(GONE);
		noDataText = new TextView(context);
		noDataText.setText(R.string.frame_no_data);
		noDataView = column(noDataImage, noDataText);
	}
	private LinearLayout column(View... views) {
		LinearLayout layout = new LinearLayout(getContext());
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setGravity(Gravity.CENTER);
		for (View view : views) layout.addView(view);
		return layout;
	}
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
			int childState = child == loadingView ? LOADING : child == errorView ? ERROR : child == noDataView ? NO_DATA : CONTENT;
			child.setVisibility(childState == state ? VISIBLE : GONE);
		}
	}
	public void setNoDataIcon(int resId) {
		noDataImage.setVisibility(resId == -1 ? GONE : VISIBLE);
		if (resId != -1) noDataImage.setImageResource(resId);
	}
	public void setNoDataText(int resId) { noDataText.setText(resId); }
	public void setNoDataText(String text) { noDataText.setText(text); }
	public void setRetryListener(OnRetryListener retryListener) { this.retryListener = retryListener; }
}

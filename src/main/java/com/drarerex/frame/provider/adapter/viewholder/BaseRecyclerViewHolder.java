/*
 * Base view holder that binds the ButterKnife-annotated fields of its subclass to the row view
 * when it is constructed.
 */
package com.drarerex.frame.provider.adapter.viewholder;

import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import butterknife.ButterKnife;

public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
	public BaseRecyclerViewHolder(View itemView) {
		super(itemView);
		ButterKnife.bind(this, itemView);
	}
}

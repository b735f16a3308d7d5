/*
 * Base row holder for account lists that binds the shared name text and icon image. The add and
 * update holders extend it with their own extra buttons.
 */
package com.zalviren.carbon.view.home.pages.me.account.base.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.drarerex.frame.provider.adapter.viewholder.BaseRecyclerViewHolder;

public class AccountListViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.text_name)
    public TextView textName;

    @BindView(R.id.image_icon)
    public ImageView imageIcon;

    public AccountListViewHolder(View itemView) {
        super(itemView);
    }
}

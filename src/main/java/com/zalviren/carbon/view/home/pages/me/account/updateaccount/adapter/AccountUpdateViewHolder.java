/*
 * Row holder for the account-editing list. It adds edit and delete images on top of the name and
 * icon bound by AccountListViewHolder.
 */
package com.zalviren.carbon.view.home.pages.me.account.updateaccount.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListViewHolder;

public class AccountUpdateViewHolder extends AccountListViewHolder {

    @BindView(R.id.image_edit)
    public ImageView imageEdit;

    @BindView(R.id.image_delete)
    public ImageView imageDelete;

    public AccountUpdateViewHolder(View itemView) {
        super(itemView);
    }
}

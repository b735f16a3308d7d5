/*
 * Binds the plus image in account-list rows that offer adding an account, on top of the name and
 * icon views inherited from AccountListViewHolder.
 */
package com.zalviren.carbon.view.home.pages.me.account.addaccount.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListViewHolder;

public class AccountAddViewHolder extends AccountListViewHolder {

    @BindView(R.id.image_add)
    public ImageView imageAdd;

    public AccountAddViewHolder(View itemView) {
        super(itemView);
    }
}

/*
 * Recycler adapter for accounts: each row shows the account name and an icon chosen by its type
 * id, and reports taps through the given click listener.
 */
package com.zalviren.carbon.view.home.pages.me.account.base.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Account;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;

public class AccountListAdapter extends BaseRecyclerAdapter<Account, AccountListViewHolder> {
	private final ItemClickListener<Account> itemClickListener;

	public AccountListAdapter(ItemClickListener<Account> itemClickListener) { this.itemClickListener = itemClickListener; }

	@Override
	public AccountListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new AccountListViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_account, parent, false));
	}

	@Override
	public void onBindViewHolder(AccountListViewHolder holder, int position) {
		Account account = getItem(position);
		int typeId = account.getTypeId();
		holder.textName.setText(account.getName());
		// typeId 1 picks the email icon and 2 the web icon; any other value, such as 0 or 3, falls
		// through to the social icon.
		holder.imageIcon.setImageResource(typeId == 1 ? R.drawable.ic_account_email : typeId == 2 ? R.drawable.ic_account_web : R.drawable.ic_account_social);
		// The listener is set again on every bind, so a recycled row reports its current account.
		holder.itemView.setOnClickListener(v -> itemClickListener.onItemClicked(account));
	}
}

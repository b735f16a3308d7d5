/*
 * List view contract for accounts; it adds nothing to BaseListView.
 */
package com.zalviren.carbon.view.home.pages.me.account.base;

import com.zalviren.carbon.model.entity.Account;
import com.drarerex.frame.view.fragment.list.BaseListView;

public interface AccountListView extends BaseListView<Account> {
}

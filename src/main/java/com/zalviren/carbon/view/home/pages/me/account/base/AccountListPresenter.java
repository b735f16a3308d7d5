/*
 * Presenter contract for the account list view; it declares no calls of its own.
 */
package com.zalviren.carbon.view.home.pages.me.account.base;

import com.drarerex.frame.view.BasePresenter;

public interface AccountListPresenter extends BasePresenter<AccountListView> {
}

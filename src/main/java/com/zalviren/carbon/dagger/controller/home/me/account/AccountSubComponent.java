/*
 * Injects the account list fragment using AccountModule and the bindings inherited through
 * MeSubComponent.
 */
package com.zalviren.carbon.dagger.controller.home.me.account;

import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = AccountModule.class)
public interface AccountSubComponent {

    void inject(AccountListFragment fragment);
}

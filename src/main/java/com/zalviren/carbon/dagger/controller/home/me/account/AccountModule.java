/*
 * Provides the account list presenter from the UserInteractor bound in HomeControllerModule and
 * reached through MeSubComponent; the binding is unscoped, so each injection builds a new
 * presenter.
 */
package com.zalviren.carbon.dagger.controller.home.me.account;

import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListPresenter;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class AccountModule {

    @Provides
    AccountListPresenter provideAccountListPresenter(UserInteractor userInteractor) {
        return new AccountListPresenterImpl(userInteractor);
    }
}

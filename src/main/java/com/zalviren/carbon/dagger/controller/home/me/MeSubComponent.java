/*
 * Grouping graph for the me pages that injects nothing itself. It only creates the account and
 * settings graphs, each of which inherits home bindings such as UserInteractor and the review
 * manager.
 */
package com.zalviren.carbon.dagger.controller.home.me;

import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.settings.SettingsModule;
import com.zalviren.carbon.dagger.controller.home.me.settings.SettingsSubComponent;

import dagger.Subcomponent;

@Subcomponent(modules = MeModule.class)
public interface MeSubComponent {

    AccountSubComponent createAccountSubComponent(AccountModule module);

    SettingsSubComponent createSettingsSubComponent(SettingsModule module);
}

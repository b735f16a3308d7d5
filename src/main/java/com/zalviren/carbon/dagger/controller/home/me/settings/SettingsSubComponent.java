/*
 * Injects the settings fragment from SettingsModule, plus the bindings inherited from the home and
 * me graphs.
 */
package com.zalviren.carbon.dagger.controller.home.me.settings;

import com.zalviren.carbon.view.home.pages.me.settings.SettingsFragment;

import dagger.Subcomponent;

@Subcomponent(modules = SettingsModule.class)
public interface SettingsSubComponent {

    void inject(SettingsFragment fragment);
}

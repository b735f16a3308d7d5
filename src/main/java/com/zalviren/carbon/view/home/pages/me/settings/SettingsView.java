/*
 * Declares what the settings presenter needs from its view: a password prompt delivered as a
 * Single, navigation to splash, and starting sign-in with an intent.
 */
package com.zalviren.carbon.view.home.pages.me.settings;

import android.content.Intent;

import com.drarerex.frame.view.BaseView;

import io.reactivex.Single;

public interface SettingsView extends BaseView {

    Single<String> getPasswordFromUser();

    void goToSplash();

    void signInGooglePlus(Intent intent);
}

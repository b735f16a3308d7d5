/*
 * Declares the settings actions the view calls: sending an app review, logging out, deleting the
 * account, and passing on activity results so sign-in can finish a deletion.
 */
package com.zalviren.carbon.view.home.pages.me.settings;

import android.content.Intent;

import com.drarerex.frame.view.BasePresenter;

public interface SettingsPresenter extends BasePresenter<SettingsView> {

    void sendAppReview(boolean response, String feedback);

    void logout();

    void checkDelete();

    void onActivityResult(int requestCode, int resultCode, Intent data);
}

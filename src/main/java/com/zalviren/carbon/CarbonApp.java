package com.zalviren.carbon;

import com.drarerex.frame.FrameApp;
import com.drarerex.frame.provider.helper.Logger;

import io.reactivex.plugins.RxJavaPlugins;

public class CarbonApp extends FrameApp {

    @Override
    public void onCreate() {
        super.onCreate();
        // Errors of already disposed calls (a screen closed mid-request) are logged, not thrown.
        RxJavaPlugins.setErrorHandler(e -> Logger.e("CarbonApp", "undeliverable", e));
    }
}

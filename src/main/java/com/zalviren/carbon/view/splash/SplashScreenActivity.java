/*
 * Entry screen that checks the signed-in user, then loads events, connections and incoming
 * connection requests before opening home. Each load starts only after the previous one succeeds.
 * Any failure leaves the activity open with a status message. All subscriptions are collected in
 * one container so onDestroy can cancel them.
 */
package com.zalviren.carbon.view.splash;

import android.os.Bundle;
import android.widget.TextView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.home.HomeActivity;
import com.drarerex.frame.view.BasePresenter;
import com.drarerex.frame.view.BaseView;
import com.drarerex.frame.view.activity.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;

public class SplashScreenActivity extends BaseActivity<BaseView, BasePresenter<BaseView>> {

    private final CompositeDisposable disposables = new CompositeDisposable();
    private TextView textStatus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        textStatus = findViewById(R.id.text_splash_status);
        // If the user load fails, the signed-out text is shown and the content loads never start.
        disposables.add(new UserInteractor().loadMe()
                .subscribe(user -> loadContent(), e -> textStatus.setText(R.string.splash_signed_out)));
    }

    private void loadContent() {
        final ConnectionInteractor connectionInteractor = new ConnectionInteractor();
        // flatMap runs the three loads one after another; the first error stops the chain, and its
        // message appears in the status text.
        disposables.add(new EventInteractor().loadMyEvents()
                .flatMap(events -> connectionInteractor.loadConnections())
                .flatMap(connections -> connectionInteractor.loadIncomingConnections())
                .subscribe(incoming -> {
                    // The login count rises only after all three loads succeed.
                    CarbonReviewManager.getInstance().increaseLoginCount();
                    new HomeActivity.Builder().start(this);
                    // finish removes splash from the back stack, so Back from home does not return
                    // here.
                    finish();
                }, e -> textStatus.setText(e.getMessage())));
    }

    @Override
    protected void onDestroy() {
        // Disposing before super.onDestroy keeps late results from touching the destroyed
        // activity's views.
        disposables.dispose();
        super.onDestroy();
    }

    @Override
    protected int initLayoutId() {
        return R.layout.activity_splash;
    }

    /**
     * Builder that starts this activity, naming its class for the base builder.
     */
    public static class Builder extends BaseActivity.CoreBuilder<Builder, SplashScreenActivity> {

        @Override
        protected Class<SplashScreenActivity> initClass() {
            return SplashScreenActivity.class;
        }
    }
}

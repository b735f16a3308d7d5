/*
 * Presenter for the settings screen that sends app reviews and ends the session by logout or
 * account deletion. Review state lives in CarbonReviewManager so a review stays pending while the
 * request runs. Logout, password deletion and sign-in deletion all go through toSplashAfter, which
 * navigates to splash once the request completes. Sign-in deletion takes two steps: checkDelete
 * starts sign-in through the view, and onActivityResult carries out the deletion.
 */
package com.zalviren.carbon.view.home.pages.me.settings;

import android.app.Activity;
import android.content.Intent;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.view.BasePresenterImpl;

import carbonstub.google.GoogleSignInStandIn;
import io.reactivex.Completable;

public class SettingsPresenterImpl extends BasePresenterImpl<SettingsView> implements SettingsPresenter {

    /**
     * onActivityResult acts only on results that carry this request code.
     */
    static final int RC_GOOGLE_SIGN_IN = 9001;

    private final UserInteractor userInteractor;
    private final CarbonReviewManager reviewManager;

    public SettingsPresenterImpl(UserInteractor userInteractor, CarbonReviewManager reviewManager) {
        this.userInteractor = userInteractor;
        this.reviewManager = reviewManager;
    }

    @Override
    public void sendAppReview(boolean response, String feedback) {
        // Kept as pending until the server accepts it.
        reviewManager.setWillBeSent(response, feedback);
        // The submit time stored here is read back for the request, so the stored and sent times
        // are the same value.
        reviewManager.setSubmitTime(DateHelper.getNowMillis());
        if (response) {
            // The store opens only for a positive response; the review is sent either way.
            CarbonReviewManager.openGooglePlayStore();
        }
        addDisposable(userInteractor.sendAppReview(reviewManager.getEventId(), reviewManager.getTriggerType(),
                        response, feedback, reviewManager.getSubmitTime())
                .subscribeWith(new WorkerDisposableCompletableObserver(view, false) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        reviewManager.setWillNotSent();
                    }
                }));
    }

    @Override
    public void logout() {
        toSplashAfter(userInteractor.logout());
    }

    @Override
    public void checkDelete() {
        // The literal is the receiver of equals, so a null login type takes the password branch
        // instead of throwing.
        if ("google".equals(SessionManager.getCurrentUser().getLoginType())) {
            view.signInGooglePlus(GoogleSignInStandIn.getSignInIntent(view.getBaseActivity()));
        } else {
            // Deletion starts only after the view's password Single succeeds; the sign-in email
            // argument is null on this path.
            toSplashAfter(view.getPasswordFromUser()
                    .flatMapCompletable(password -> userInteractor.deleteAccount(password, null)));
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == RC_GOOGLE_SIGN_IN && resultCode == Activity.RESULT_OK) {
            // A cancelled or failed sign-in does nothing; on success the account is deleted with
            // the returned email and a null password.
            toSplashAfter(userInteractor.deleteAccount(null, data.getStringExtra(GoogleSignInStandIn.EXTRA_EMAIL)));
        }
    }

    /**
     * Only onComplete is overridden, so navigation to splash happens only after the completable
     * finishes successfully.
     */
    private void toSplashAfter(Completable completable) {
        addDisposable(completable.subscribeWith(new WorkerDisposableCompletableObserver(view, false) {
            @Override
            public void onComplete() {
                super.onComplete();
                // Qualified so the presenter's own view field is used from inside the anonymous
                // observer.
                SettingsPresenterImpl.this.view.goToSplash();
            }
        }));
    }
}

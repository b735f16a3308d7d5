/*
 * Wraps the account calls: loading the current user, listing accounts, signing out, deleting the
 * account and sending an app review. A successful loadMe also stores the user through
 * SessionManager. Sign-out and deletion both end with clearLocal, which runs only after the server
 * call completes, so a failed deletion leaves local data in place. Every chain ends with
 * Api.single() or Api.completable().
 */
package com.zalviren.carbon.provider.network.interactor.user;

import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.provider.network.api.Api;

import java.util.ArrayList;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.realm.Realm;
import retrofit2.HttpException;

public class UserInteractor {

    public Single<User> loadMe() {
        return Api.get().me().doOnSuccess(SessionManager::setCurrentUser).compose(Api.single());
    }

    public Single<ArrayList<Account>> loadAccounts() {
        return Api.get().accounts().compose(Api.single());
    }

    /**
     * Any error other than an HTTP 401 skips clearLocal and reaches the subscriber.
     */
    public Completable logout() {
        // Already signed out on the server (401): the local sign-out still runs.
        return Api.get().logout()
                .onErrorComplete(e -> e instanceof HttpException && ((HttpException) e).code() == 401)
                .andThen(Completable.fromAction(UserInteractor::clearLocal))
                .compose(Api.completable());
    }

    public Completable deleteAccount(String password, String googleEmail) {
        // Api.body is given alternating names and values, here two pairs.
        return Api.get().deleteAccount(Api.body("password", password, "googleEmail", googleEmail))
                .andThen(Completable.fromAction(UserInteractor::clearLocal))
                .compose(Api.completable());
    }

    public Completable sendAppReview(long eventId, String triggerType, boolean response, String feedback, long submitTime) {
        return Api.get().review(Api.body("eventId", eventId, "triggerType", triggerType, "response", response,
                "feedback", feedback, "submitTime", submitTime)).compose(Api.completable());
    }

    /**
     * Deletes every Realm object, then clears the session state and the review manager's instance.
     */
    private static void clearLocal() {
        Api.write(Realm::deleteAll);
        SessionManager.clear();
        CarbonReviewManager.getInstance().clearInstance();
    }
}

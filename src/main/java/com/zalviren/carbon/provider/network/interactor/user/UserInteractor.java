package com.zalviren.carbon.provider.network.interactor.user;

import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.model.entity.User;

import java.util.ArrayList;

import io.reactivex.Completable;
import io.reactivex.Single;

public interface UserInteractor {

    Single<User> loadMe();

    Single<ArrayList<Account>> loadAccounts();

    Completable logout();

    Completable deleteAccount(String password, String googleEmail);

    Completable sendAppReview(long eventId, String triggerType, boolean response, String feedback, long submitTime);
}

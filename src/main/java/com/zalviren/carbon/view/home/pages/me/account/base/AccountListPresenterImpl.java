/*
 * Loads the user's accounts through UserInteractor when the account list view attaches and fills
 * the view's list on success. The subscription is registered with addDisposable, tied to the
 * disposable container passed in at attach.
 */
package com.zalviren.carbon.view.home.pages.me.account.base;

import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

public class AccountListPresenterImpl extends BaseListFragmentPresenterImpl<Account, AccountListView>
        implements AccountListPresenter {

    private final UserInteractor userInteractor;

    public AccountListPresenterImpl(UserInteractor userInteractor) {
        this.userInteractor = userInteractor;
    }

    @Override
    public void attachView(AccountListView view, CompositeDisposable compositeDisposable) {
        // super.attachView runs first so the base class holds the view before the load's callback
        // reads it.
        super.attachView(view, compositeDisposable);

        // The load runs on every attach, so a reattached view fetches fresh accounts.
        addDisposable(userInteractor.loadAccounts()
                .subscribeWith(new WorkerDisposableSingleObserver<ArrayList<Account>>(view, true) {
                    @Override
                    public void onSuccess(ArrayList<Account> accounts) {
                        super.onSuccess(accounts);
                        // Qualified so the presenter's view field is used from inside the
                        // anonymous observer.
                        AccountListPresenterImpl.this.view.fillItemList(accounts);
                    }
                }));
    }
}

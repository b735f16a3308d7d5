/*
 * Displays the account list as a RecyclerView page with multi-state loading, built on
 * BaseListFragment. The init hooks supply BaseListFragment with the bound layout views, the
 * adapter, the presenter and the fragment itself as the view. Dagger fills the presenter in
 * initDagger through an account sub-component made from a MeSubComponent. That MeSubComponent is
 * either handed over by the Builder or created lazily from HomeActivity's controller component.
 * Tapping a row opens an external action URI built from that account's type id and detail.
 */
package com.zalviren.carbon.view.home.pages.me.account.base;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.account.AccountModule;
import com.zalviren.carbon.model.entity.Account;
import com.zalviren.carbon.provider.helper.AccountHelper;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.home.pages.me.account.base.adapter.AccountListAdapter;
import com.drarerex.frame.provider.adapter.BaseRecyclerAdapter;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.list.BaseListFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import javax.inject.Inject;

public class AccountListFragment extends BaseListFragment<Account, RecyclerView, AccountListAdapter, AccountListView,
        AccountListPresenter> implements AccountListView {

    /**
     * Filled only by the injection in initDagger, so initPresenter returns null if it is called
     * before initDagger.
     */
    @Inject
    protected AccountListPresenter presenter;

    @BindView(R.id.multi_state_layout)
    protected MultiStateFrameLayout multiStateFrameLayout;
    @BindView(R.id.recycler_layout)
    protected RecyclerView recyclerAccountList;

    /**
     * Either set by Builder.build, possibly to null, or created on first access in
     * getMeSubComponent, then cached for later calls.
     */
    protected MeSubComponent meSubComponent;

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected RecyclerView initRecyclerView() {
        return recyclerAccountList;
    }

    @Override
    protected AccountListAdapter initRecyclerAdapter() {
        // The listener receives the clicked Account directly, so no position lookup is needed
        // here.
        return new AccountListAdapter(new BaseRecyclerAdapter.ItemClickListener<Account>() {
            @Override
            public void onItemClicked(Account item) {
                Logger.d(TAG, "onItemClicked() called with: item = [" + item + "]");
                // AccountHelper turns the item's type id and detail into a URI, and openActionView
                // launches it against the hosting activity.
                OpenUriProvider.openActionView(getBaseActivity(), AccountHelper
                        .getListItemOpenUrl(item.getTypeId(), item.getDetail()));
            }
        });
    }

    @Override
    protected AccountListPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_account_list;
    }

    @Override
    protected void initDagger() {
        // The base injection runs first, then this fragment's own fields are injected by a fresh
        // account sub-component built with a new AccountModule.
        super.initDagger();

        getMeSubComponent().createAccountSubComponent(new AccountModule()).inject(this);
    }

    protected void setMeSubComponent(MeSubComponent meSubComponent) {
        this.meSubComponent = meSubComponent;
    }

    /**
     * A null field, whether never set or set to null by the Builder, makes this create a new
     * MeSubComponent from HomeActivity's static controller component. That component is stored, so
     * repeated calls return the same instance.
     */
    protected final MeSubComponent getMeSubComponent() {
        if (meSubComponent == null) {
            meSubComponent = HomeActivity.getHomeControllerComponent().createMeSubComponent(new MeModule());
        }
        return meSubComponent;
    }

    @Override
    protected AccountListView initBaseView() {
        // The fragment implements AccountListView itself, so the presenter talks back to this
        // instance.
        return this;
    }

    // ==============================================================================
    // Inner Builder class
    // ==============================================================================

    public static class Builder extends BaseFragment.CoreBuilder<Builder, AccountListFragment> {

        private MeSubComponent meSubComponent;

        public Builder meSubComponent(MeSubComponent meSubComponent) {
            this.meSubComponent = meSubComponent;
            return this;
        }

        @Override
        protected Class<AccountListFragment> initClass() {
            return AccountListFragment.class;
        }

        /**
         * The CoreBuilder base creates the instance from initClass. The sub-component from
         * meSubComponent() is then attached, or null if it was never called, and enter/exit
         * animation is switched off for this page.
         */
        @Override
        public AccountListFragment build() {
            AccountListFragment fragment = super.build();
            fragment.setMeSubComponent(meSubComponent);

            fragment.setAnimationActive(false);
            return fragment;
        }
    }

}

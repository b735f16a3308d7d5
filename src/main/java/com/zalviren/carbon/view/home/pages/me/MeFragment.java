/*
 * Shows the signed-in user's name on the Me page, hosts the account list as a child fragment, and
 * opens settings when the settings text is tapped. The name comes from SessionManager each time
 * the view is created.
 */
package com.zalviren.carbon.view.home.pages.me;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.provider.manager.session.SessionManager;
import com.zalviren.carbon.view.home.pages.me.account.base.AccountListFragment;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsFragment;
import com.drarerex.frame.view.BasePresenter;
import com.drarerex.frame.view.BaseView;
import com.drarerex.frame.view.fragment.BaseFragment;

public class MeFragment extends BaseFragment<BaseView, BasePresenter<BaseView>> {

    @BindView(R.id.text_me_name)
    protected TextView textName;

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Expects a signed-in user, since its name fields are read at once.
        final User user = SessionManager.getCurrentUser();
        textName.setText(getString(R.string.name_surname_holder, user.getFirstName(), user.getLastName()));
        // The child fragment manager restores its fragments when the page is recreated, so this
        // check keeps a second account list from being added on top of the restored one.
        if (getChildFragmentManager().findFragmentById(R.id.frame_me_accounts) == null) {
            getChildFragmentManager().beginTransaction().add(R.id.frame_me_accounts,
                    new AccountListFragment.Builder().build()).commit();
        }
    }

    @OnClick(R.id.text_me_settings)
    protected void onSettingsClick() {
        // Settings opens in the home container, so it covers the whole home page, not just the Me
        // page.
        addFragment(R.id.frame_home_container, new SettingsFragment.Builder().build());
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_me;
    }
}

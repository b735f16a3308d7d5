package com.zalviren.carbon.view.home.pages.me.settings;

import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.zalviren.carbon.R;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.settings.SettingsModule;
import com.zalviren.carbon.provider.helper.CarbonAppInfoHelper;
import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.view.home.HomeActivity;
import com.zalviren.carbon.view.splash.SplashScreenActivity;
import com.drarerex.frame.provider.builder.AlertDialogBuilder;
import com.drarerex.frame.provider.builder.SpinnerAlertDialogBuilder;
import com.drarerex.frame.provider.helper.Logger;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.manager.LocaleManager;
import com.drarerex.frame.provider.manager.OpenUriProvider;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.utils.KeyboardUtils;
import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.drarerex.frame.provider.widget.OnAsyncSetter;
import com.drarerex.frame.provider.widget.dialog.ActionItem;
import com.drarerex.frame.view.fragment.BaseFragment;
import com.drarerex.frame.view.fragment.toolbar.BaseToolbarFragment;
import com.drarerex.frame.view.helper.MultiStateFrameLayout;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import javax.inject.Inject;

public class SettingsFragment extends BaseToolbarFragment<SettingsView, SettingsPresenter> implements SettingsView {

    @BindView(R.id.multi_state_layout)
    protected MultiStateFrameLayout multiStateFrameLayout;

    @BindView(R.id.text_version)
    protected TextView textVersion;
    @BindView(R.id.text_copyright)
    protected TextView textCopyright;
    @BindView(R.id.text_feedback)
    protected TextView textFeedback;
    @BindView(R.id.text_rate_us)
    protected TextView textRateUs;

    @BindView(R.id.text_language_value)
    protected TextView textLanguageValue;

    @Inject
    protected SettingsPresenter presenter;
    /**
     * Used only in onRateUsClick, and only when the in-app review prompt is enabled by resource.
     */
    @Inject
    protected CarbonReviewManager reviewManager;
    /**
     * Instance provider used for the legal and powered-by links, in contrast to the static
     * openActionView used by the account list.
     */
    @Inject
    protected OpenUriProvider openUriProvider;

    protected MeSubComponent meSubComponent;

    @Override
    protected SettingsPresenter initPresenter() {
        return presenter;
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_settings;
    }

    @Override
    protected MultiStateFrameLayout initMultiStateLayout() {
        return multiStateFrameLayout;
    }

    @Override
    protected String initToolbarTitle() {
        return ResourceHelper.getStringById(R.string.settings_title);
    }

    @Override
    protected int initNavigationIconRes() {
        return R.drawable.ic_arrow_back;
    }

    /**
     * The base handling runs first, then the back press pops this page the same way the system
     * back button would.
     */
    @Override
    public void onNavigationClick() {
        super.onNavigationClick();

        getBaseActivity().onBackPressed();
    }

    @Override
    protected View postCreateView(View inflatedView) {
        // The base class inflates and binds the layout first, so the bound TextViews can be filled
        // right after this call.
        View view = super.postCreateView(inflatedView);

        textVersion.setText(ResourceHelper.getStringById(R.string.settings_version, CarbonAppInfoHelper.getVersionName()));
        textCopyright.setText(ResourceHelper.getStringById(R.string.settings_copyright, DateHelper.getDateAsString(DateHelper.getNowMillis(), "yyyy")));
        // White-label builds hide the rate-us entry, so onRateUsClick cannot be reached in them.
        if (CarbonAppInfoHelper.isWhiteLabel()) {
            textRateUs.setVisibility(View.GONE);
        }

        // The stored language key is mapped to its display name. changeLanguage refreshes the same
        // label after a switch.
        textLanguageValue.setText(LocaleManager.getVisibleName(LocaleManager.getLanguage(getBaseActivity())));
        return view;
    }

    @Override
    protected void initDagger() {
        // Injects this fragment through a settings sub-component, filling presenter, reviewManager
        // and openUriProvider.
        super.initDagger();

        getMeSubComponent().createSettingsSubComponent(new SettingsModule()).inject(this);
    }

    @OnClick(R.id.text_feedback)
    protected void onFeedbackClick() {
        Logger.d(TAG, "onFeedbackClick() called");

        // dialogManager comes from the base fragment and owns the report dialog shown here.
        dialogManager.showReportDialog();
    }

    @OnClick(R.id.text_rate_us)
    protected void onRateUsClick() {
        Logger.d(TAG, "onRateUsClick() called");

        // When the boolean resource is false, no in-app prompt or presenter call happens and the
        // store page opens straight away.
        if (ResourceHelper.getBooleanById(R.bool.is_review_prompt_active)) {
            reviewManager.showAppReviewPrompt(dialogManager, new OnAsyncSetter<Void>() {
                        @Override
                        public void onVoid() {
                            Logger.d(TAG, "onVoid() onPositive called");
                            // A positive review is sent with an empty feedback string, because the
                            // positive path collects no text.
                            presenter.sendAppReview(true, "");
                        }
                    }, new OnAsyncSetter<String>() {
                        @Override
                        public void onStringResult(String result) {
                            Logger.d(TAG, "onStringResult() called onNegative with: feedback = [" + result + "]");

                            // The negative path shows the typed feedback in a snackbar and then
                            // sends it to the presenter with the positive flag set to false.
                            showSnackbar("negative called with feedback: " + result);
                            presenter.sendAppReview(false, result);
                        }
                    });
        } else {
            CarbonReviewManager.openGooglePlayStore();
        }
    }

    @OnClick(R.id.text_legal)
    protected void onLegalClick() {
        Logger.d(TAG, "onLegalClick() called");

        openUriProvider.openUrl(ResourceHelper.getStringById(R.string.privacy_policy_url));
    }

    @OnClick(R.id.text_logout)
    protected void onLogOutClick() {
        Logger.d(TAG, "onLogOutClick() called");

        // Logout itself is left to the presenter, which may later call goToSplash.
        presenter.logout();
    }

    @OnClick(R.id.text_delete_account)
    protected void onDeleteAccountClick() {
        Logger.d(TAG, "onDeleteAccountClick() called");

        // In this confirmation dialog the confirm label sits on the negative button, and that
        // button starts the deletion check. The neutral button only logs, so choosing it simply
        // closes the dialog with no other effect.
        dialogManager.showDialog(new AlertDialogBuilder()
                .title(R.string.settings_confirm_your_action)
                .message(R.string.settings_sure_text_account_delete)
                .onNegativeText(R.string.confirm)
                .onNegativeClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.d(TAG, "onClick() positive called with: dialog = [" + dialog + "], which = [" + which + "]");

                        // delete
                        presenter.checkDelete();
                    }
                })
                .onNeutralClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.d(TAG, "onClick() neutral called with: dialog = [" + dialog + "], which = [" + which + "]");
                    }
                })
        );
    }

    @OnClick(R.id.text_powered_by)
    protected void onPoweredBySocioClick() {
        Logger.d(TAG, "onPoweredBySocioClick() called");

        openUriProvider.openUrl(ResourceHelper.getStringById(R.string.socio_web_home_url));
    }

    /**
     * Returns a cold Single, so no dialog appears until something subscribes, and each
     * subscription shows its own dialog. The dialog cannot be cancelled, so the Single ends only
     * through one of its two buttons.
     */
    @Override
    public Single<String> getPasswordFromUser() {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(final SingleEmitter<String> emitter) throws Exception {

                dialogManager.showDialog(new AlertDialogBuilder()
                        .title(R.string.settings_confirm_your_action)
                        .message(R.string.settings_sure_text_account_delete_password)
                        .onPositiveText(R.string.confirm)
                        .hasEditText(true)
                        .hasEmptyCheck(true)
                        .isPassword(true)
                        .cancelable(false)
                        .onEditTextInputPostListener(new ActionItem.OnEditTextInputPostListener() {
                            @Override
                            public void OnEditTextInputPost(String input) {
                                Logger.d(TAG, "OnEditTextInputPost() called");

                                // Submitting the password emits it as the single success value.
                                // The empty check is enabled on the dialog.
                                emitter.onSuccess(input);
                            }
                        })
                        .editTextHint(ResourceHelper.getStringById(R.string.hint_password))
                        .onNeutralClickListener(new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Logger.d(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");

                                // The neutral button ends the Single with an OnPurposeException
                                // carrying a user-facing message, which lets the subscriber tell a
                                // deliberate dismissal apart from other errors.
                                emitter.onError(new OnPurposeException(ResourceHelper.getStringById(R.string.settings_sure_text_account_delete_password_valid_error)));
                            }
                        }));

            }
        });
    }

    @Override
    public void goToSplash() {
        // Starts the splash screen with a cleared task, so this activity stack is not kept behind
        // it.
        new SplashScreenActivity.Builder().clearTask(true).start(getBaseActivity());
    }

    @OnClick(R.id.frame_language)
    protected void onFrameLanguageClick() {
        Logger.d(TAG, "onFrameLanguageClick() called");

        // The current key is captured once, before the dialog opens, so later comparisons use the
        // language that was active when the user opened the picker.
        final String currentLanguageKey = LocaleManager.getLanguage(getBaseActivity());
        final int position = LocaleManager.getPosition(currentLanguageKey);
        // One-element array used as a mutable holder, because the anonymous listeners can only
        // capture effectively final locals. It starts at the current key, so pressing OK without
        // choosing anything leaves it unchanged.
        final String[] languageKeyResult = new String[1];
        languageKeyResult[0] = currentLanguageKey;
        dialogManager.showSpinnerDialog(new SpinnerAlertDialogBuilder()
                .title(R.string.settings_language)
                .items(ResourceHelper.getStringArrayById(R.array.language_name_list))
                .singleChoiceClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.d(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");

                        // Each tap overwrites the pending key, so only the last choice counts when
                        // OK is pressed.
                        languageKeyResult[0] = LocaleManager.getLanguageKey(which);
                    }
                })
                .preSelectedChoice(position)
                .onPositiveClickListener(new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Logger.d(TAG, "onClick() called with: dialog = [" + dialog + "], which = [" + which + "]");

                        // Nothing happens unless the pending key differs from the one captured at
                        // open. For example, if the current language is at position 0 and the user
                        // taps position 1 and then position 0, the keys match and no confirmation
                        // is shown.
                        if (!currentLanguageKey.equals(languageKeyResult[0])) {

                            dialogManager.showDialog(new AlertDialogBuilder()
                                    .title(R.string.settings_confirm_your_action)
                                    .messageText(ResourceHelper.getStringById(R.string.settings_sure_language_change,
                                            LocaleManager.getVisibleName(languageKeyResult[0])))
                                    .onNegativeText(R.string.confirm)
                                    .onNegativeClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Logger.d(TAG, "onClick() positive called with: dialog = [" + dialog + "], which = [" + which + "]");

                                            changeLanguage(languageKeyResult[0]);
                                        }
                                    })
                                    .onNeutralClickListener(new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Logger.d(TAG, "onClick() neutral called with: dialog = [" + dialog + "], which = [" + which + "]");
                                        }
                                    }));
                        }
                    }
                })
        );
    }

    /**
     * Saves the new locale through LocaleManager, updates the label, then restarts from the splash
     * screen via goToSplash.
     */
    private void changeLanguage(String languageKey) {
        LocaleManager.setNewLocale(getBaseActivity(), languageKey);

        textLanguageValue.setText(LocaleManager.getVisibleName(languageKey));
        goToSplash();
    }

    @Override
    public final void signInGooglePlus(Intent intent) {
        // The keyboard is hidden before the sign-in activity takes over the screen.
        KeyboardUtils.hideSoftKeyboard(getBaseActivity());

        // The request code is defined by SettingsPresenterImpl, so the presenter can recognise
        // this result when onActivityResult passes it on.
        startActivityForResult(intent, SettingsPresenterImpl.RC_GOOGLE_SIGN_IN);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base handling runs first, then every result is forwarded unfiltered, leaving
        // request-code matching to the presenter.
        super.onActivityResult(requestCode, resultCode, data);

        presenter.onActivityResult(requestCode, resultCode, data);
    }

    protected void setMeSubComponent(MeSubComponent meSubComponent) {
        this.meSubComponent = meSubComponent;
    }

    /**
     * Lazily creates and caches a MeSubComponent from HomeActivity's static controller component
     * when none was set, so initDagger always has a component to build from.
     */
    private MeSubComponent getMeSubComponent() {
        if (meSubComponent == null) {
            meSubComponent = HomeActivity.getHomeControllerComponent().createMeSubComponent(new MeModule());
        }
        return meSubComponent;
    }

    @Override
    protected SettingsView initBaseView() {
        return this;
    }

    // ==============================================================================
    // Inner Builder class
    // ==============================================================================

    public static class Builder extends BaseFragment.CoreBuilder<Builder, SettingsFragment> {

        private MeSubComponent meSubComponent;

        public Builder meSubComponent(MeSubComponent meSubComponent) {
            this.meSubComponent = meSubComponent;
            return this;
        }

        @Override
        protected Class<SettingsFragment> initClass() {
            return SettingsFragment.class;
        }

        /**
         * Attaches the Builder's MeSubComponent, which is null if none was given, and in that case
         * it is created lazily. Unlike the account list Builder, this one leaves the fragment's
         * animation setting at its default.
         */
        @Override
        public SettingsFragment build() {
            SettingsFragment fragment = super.build();
            fragment.setMeSubComponent(meSubComponent);
            return fragment;
        }
    }

}

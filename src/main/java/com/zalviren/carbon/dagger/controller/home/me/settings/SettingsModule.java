/*
 * Builds the settings presenter from UserInteractor and the review manager, both taken from
 * HomeControllerModule. The interactor is fresh for each injection, while the review manager is
 * whatever its getInstance returns.
 */
package com.zalviren.carbon.dagger.controller.home.me.settings;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsPresenter;
import com.zalviren.carbon.view.home.pages.me.settings.SettingsPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class SettingsModule {

    @Provides
    SettingsPresenter provideSettingsPresenter(UserInteractor userInteractor, CarbonReviewManager reviewManager) {
        return new SettingsPresenterImpl(userInteractor, reviewManager);
    }
}

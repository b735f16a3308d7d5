/*
 * Supplies the home screen's shared dependencies: a fresh interactor per request, a URI opener
 * tied to the home activity, and the review manager. Because the constructor takes the activity,
 * Dagger cannot create this module itself, so it must be passed in when the component is built.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.provider.manager.review.CarbonReviewManager;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.provider.network.interactor.user.UserInteractor;
import com.zalviren.carbon.view.home.HomeActivity;
import com.drarerex.frame.provider.manager.OpenUriProvider;

import dagger.Module;
import dagger.Provides;

@Module
public class HomeControllerModule {

    private final HomeActivity activity;

    public HomeControllerModule(HomeActivity activity) {
        this.activity = activity;
    }

    /**
     * None of these methods carries a scope, so Dagger calls them for every injection point, and
     * two presenters each get their own interactor instance.
     */
    @Provides
    EventInteractor provideEventInteractor() {
        return new EventInteractor();
    }

    @Provides
    SessionInteractor provideSessionInteractor() {
        return new SessionInteractor();
    }

    @Provides
    ConnectionInteractor provideConnectionInteractor() {
        return new ConnectionInteractor();
    }

    @Provides
    AttendeeInteractor provideAttendeeInteractor() {
        return new AttendeeInteractor();
    }

    @Provides
    UserInteractor provideUserInteractor() {
        return new UserInteractor();
    }

    @Provides
    OpenUriProvider provideOpenUriProvider() {
        return new OpenUriProvider(activity);
    }

    @Provides
    CarbonReviewManager provideReviewManager() {
        return CarbonReviewManager.getInstance();
    }
}

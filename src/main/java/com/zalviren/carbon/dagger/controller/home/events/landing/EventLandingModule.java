/*
 * Binds the global search toolbar presenter, which takes four interactors at once: event, session,
 * connection and attendee. All four come from HomeControllerModule, and since they are unscoped,
 * this presenter gets its own instances, separate from those given to the agenda or attendee
 * presenters.
 */
package com.zalviren.carbon.dagger.controller.home.events.landing;

import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarPresenter;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class EventLandingModule {

    @Provides
    GlobalSearchToolbarPresenter provideGlobalSearchToolbarPresenter(EventInteractor eventInteractor,
            SessionInteractor sessionInteractor, ConnectionInteractor connectionInteractor,
            AttendeeInteractor attendeeInteractor) {
        return new GlobalSearchToolbarPresenterImpl(eventInteractor, sessionInteractor, connectionInteractor,
                attendeeInteractor);
    }
}

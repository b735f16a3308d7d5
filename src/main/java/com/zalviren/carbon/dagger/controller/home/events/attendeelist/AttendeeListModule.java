/*
 * Provides the attendee list presenter from the connection and attendee interactors. Both are
 * resolved from HomeControllerModule in the parent graphs rather than from this module, and a new
 * presenter is made for each injection.
 */
package com.zalviren.carbon.dagger.controller.home.events.attendeelist;

import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListPresenter;
import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class AttendeeListModule {
	@Provides
	AttendeeListPresenter provideAttendeeListPresenter(ConnectionInteractor connectionInteractor, AttendeeInteractor attendeeInteractor) {
		return new AttendeeListPresenterImpl(connectionInteractor, attendeeInteractor);
	}
}

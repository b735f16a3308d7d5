/*
 * Injects the attendee list fragment from AttendeeListModule, plus the interactors inherited from
 * the home graph.
 */
package com.zalviren.carbon.dagger.controller.home.events.attendeelist;

import com.zalviren.carbon.view.home.pages.events.attendeelist.AttendeeListFragment;

import dagger.Subcomponent;

@Subcomponent(modules = AttendeeListModule.class)
public interface AttendeeListSubComponent {
	void inject(AttendeeListFragment fragment);
}

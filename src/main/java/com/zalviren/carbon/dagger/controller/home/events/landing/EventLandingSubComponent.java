/*
 * Middle level of the home graph for the events pages. It injects the landing and global search
 * fragments and opens the agenda and attendee-list graphs, which inherit this module's binding and
 * everything from HomeControllerModule. Each factory call returns a new child for the module
 * passed in.
 */
package com.zalviren.carbon.dagger.controller.home.events.landing;

import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaModule;
import com.zalviren.carbon.dagger.controller.home.events.agenda.AgendaSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListModule;
import com.zalviren.carbon.dagger.controller.home.events.attendeelist.AttendeeListSubComponent;
import com.zalviren.carbon.view.home.pages.events.landing.EventLandingFragment;
import com.zalviren.carbon.view.home.pages.events.landing.search.GlobalSearchToolbarFragment;

import dagger.Subcomponent;

@Subcomponent(modules = EventLandingModule.class)
public interface EventLandingSubComponent {

    AgendaSubComponent createAgendaSubComponent(AgendaModule module);

    AttendeeListSubComponent createAttendeeListSubComponent(AttendeeListModule module);

    void inject(GlobalSearchToolbarFragment fragment);

    void inject(EventLandingFragment fragment);
}

/*
 * Root Dagger graph for the home screen, built from HomeControllerModule. Each factory method
 * returns a new child graph for the module passed in, and that child sees the interactors and
 * helpers bound here, so the child modules only need to provide presenters.
 */
package com.zalviren.carbon.dagger.controller.home;

import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsModule;
import com.zalviren.carbon.dagger.controller.home.connections.ConnectionsSubComponent;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingModule;
import com.zalviren.carbon.dagger.controller.home.events.landing.EventLandingSubComponent;
import com.zalviren.carbon.dagger.controller.home.me.MeModule;
import com.zalviren.carbon.dagger.controller.home.me.MeSubComponent;

import dagger.Component;

@Component(modules = HomeControllerModule.class)
public interface HomeControllerComponent {

    MeSubComponent createMeSubComponent(MeModule module);

    ConnectionsSubComponent createConnectionsSubComponent(ConnectionsModule module);

    EventLandingSubComponent createEventLandingSubComponent(EventLandingModule module);
}

/*
 * Builds the connections presenter from two interactors that this module does not bind itself;
 * they come from HomeControllerModule in the parent graph. The binding is unscoped, so each
 * injected fragment receives its own presenter.
 */
package com.zalviren.carbon.dagger.controller.home.connections;

import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsPresenter;
import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsPresenterImpl;

import dagger.Module;
import dagger.Provides;

@Module
public class ConnectionsModule {
	@Provides
	ConnectionsPresenter provideConnectionsPresenter(ConnectionInteractor connectionInteractor, EventInteractor eventInteractor) {
		return new ConnectionsPresenterImpl(connectionInteractor, eventInteractor);
	}
}

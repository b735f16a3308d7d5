/*
 * Child graph that fills the injected fields of the connections fragment and the request toolbar
 * fragment, using ConnectionsModule and the parent's bindings.
 */
package com.zalviren.carbon.dagger.controller.home.connections;

import com.zalviren.carbon.view.home.pages.connections.main.ConnectionsFragment;
import com.zalviren.carbon.view.home.pages.connections.requests.RequestToolbarFragment;

import dagger.Subcomponent;

@Subcomponent(modules = ConnectionsModule.class)
public interface ConnectionsSubComponent {
	void inject(ConnectionsFragment fragment);

	void inject(RequestToolbarFragment fragment);
}

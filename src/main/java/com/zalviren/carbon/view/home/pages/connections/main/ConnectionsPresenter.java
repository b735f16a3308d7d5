/*
 * Actions a connections view asks of its presenter: reload, add or remove by user id, and export
 * to an email.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import com.drarerex.frame.view.BasePresenter;

public interface ConnectionsPresenter extends BasePresenter<ConnectionsView> {
	void refresh();

	void addConnection(long userId);

	void removeConnection(long userId);

	void exportConnections(String email);
}

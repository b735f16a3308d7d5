/*
 * Extends the list view with incoming requests; the other four methods have empty defaults, so
 * each screen overrides only what it shows.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.drarerex.frame.view.fragment.list.BaseListView;

import java.util.ArrayList;

public interface ConnectionsView extends BaseListView<Connection> {
	void fillIncomingConnections(ArrayList<Connection> incomingConnections);

	default void openRequestListPage() {
	}

	default void setupToolbar(ArrayList<Event> myEventList) {
	}

	default void setEnableChatBadge(boolean enable) {
	}

	default void resetItemTouchHelper() {
	}
}

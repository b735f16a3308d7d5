/*
 * Combines connected users, incoming requests and the user's own events in one zip, keeps both
 * connection lists, and hands all three to the view together. Attaching a view loads with a
 * progress indicator, while a ConnectionsChangedEvent reloads without one. Add, remove and export
 * each run through a worker observer with loading shown. Add and remove update the affected row
 * first and then post the change event.
 */
package com.zalviren.carbon.view.home.pages.connections.main;

import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Connection;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;
import com.zalviren.carbon.provider.network.interactor.event.EventInteractor;
import com.google.common.collect.Iterables;
import com.google.common.eventbus.Subscribe;
import com.drarerex.frame.provider.helper.ResourceHelper;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;

import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;

import java.util.ArrayList;

// After an add or remove every attached instance (main and request page) loads again.
public class ConnectionsPresenterImpl extends BaseListFragmentPresenterImpl<Connection, ConnectionsView> implements ConnectionsPresenter {
	private final ConnectionInteractor connectionInteractor;
	private final EventInteractor eventInteractor;
	/**
	 * Written by the zip combiner and read by onSuccess and removeConnection; both start empty, so
	 * a remove before the first load finds no row to update.
	 */
	private ArrayList<Connection> connected = new ArrayList<>();
	private ArrayList<Connection> incoming = new ArrayList<>();

	public ConnectionsPresenterImpl(ConnectionInteractor connectionInteractor, EventInteractor eventInteractor) {
		this.connectionInteractor = connectionInteractor;
		this.eventInteractor = eventInteractor;
	}

	@Override
	public void attachView(ConnectionsView view, CompositeDisposable compositeDisposable) {
		super.attachView(view, compositeDisposable);
		// Every attach starts a load with loading shown.
		refresh();
	}

	@Override
	public void refresh() {
		load(true);
	}

	@Subscribe
	public void onConnectionsChanged(ConnectionsChangedEvent event) {
		// Reloads after a change event run without the loading indicator.
		load(false);
	}

	private void load(boolean showLoading) {
		addDisposable(Single.zip(connectionInteractor.loadConnections(), connectionInteractor.loadIncomingConnections(),
				eventInteractor.loadMyEvents(), (c, i, events) -> {
					connected = c;
					incoming = i;
					return events;
				}).subscribeWith(new WorkerDisposableSingleObserver<ArrayList<Event>>(view, showLoading) {
			@Override
			public void onSuccess(ArrayList<Event> events) {
				super.onSuccess(events);
				// Toolbar first: it sets the stored filter fillItemList applies.
				view.setupToolbar(events);
				view.fillItemList(connected);
				view.fillIncomingConnections(incoming);
			}
		}));
	}

	@Override
	public void addConnection(long userId) {
		addDisposable(connectionInteractor.addConnection(userId).doOnSuccess(connection -> {
			// The row changes before the event is posted, so the view does not wait for the
			// reload.
			view.updateItem(connection, true);
			eventBusManager.post(new ConnectionsChangedEvent());
		}).subscribeWith(new WorkerDisposableSingleObserver<>(view, true)));
	}

	@Override
	public void removeConnection(long userId) {
		// Looks up the row before the request, in connected and then incoming, by user id; the
		// first match wins, and no match only skips the view update.
		Connection connection = Iterables.tryFind(Iterables.concat(connected, incoming), item -> item.getUser().getId() == userId).orNull();
		addDisposable(connectionInteractor.removeConnection(userId).doOnComplete(() -> {
			if (connection != null)
				view.updateItem(connection, false);
			eventBusManager.post(new ConnectionsChangedEvent());
		}).subscribeWith(new WorkerDisposableCompletableObserver(view, true)));
	}

	@Override
	public void exportConnections(String email) {
		// On success the snackbar names the address that was used.
		addDisposable(connectionInteractor.exportConnections(email)
				.doOnComplete(() -> view.showSnackbar(ResourceHelper.getStringById(R.string.connections_export_success, email)))
				.subscribeWith(new WorkerDisposableCompletableObserver(view, true)));
	}

	/**
	 * Carries no data; its type alone triggers onConnectionsChanged.
	 */
	public static class ConnectionsChangedEvent {
	}
}

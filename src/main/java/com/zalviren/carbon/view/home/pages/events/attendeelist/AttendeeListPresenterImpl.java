/*
 * Loads a component's attendees from Realm inside a Completable, sets the view's title and badge
 * list, and fills the list sorted by the order type stored for that component. The component's
 * eventId is captured during that load and later used by contact, so executeAttendeeList must run
 * first. Add and remove go through the connection interactor. On completion, RowsObserver re-reads
 * that user's attendee rows in this component and updates each one in the view.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;
import com.google.common.collect.Lists;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.provider.helper.AttendeeHelper;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.ConnectionHelper;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.attendee.AttendeeInteractor;
import com.zalviren.carbon.provider.network.interactor.connection.ConnectionInteractor;

import io.reactivex.Completable;
import io.realm.Realm;

import java.util.ArrayList;

public class AttendeeListPresenterImpl extends BaseListFragmentPresenterImpl<Attendee, AttendeeListView> implements AttendeeListPresenter {
	private final ConnectionInteractor connectionInteractor;
	private final AttendeeInteractor attendeeInteractor;
	private long componentId, eventId;

	public AttendeeListPresenterImpl(ConnectionInteractor connectionInteractor, AttendeeInteractor attendeeInteractor) {
		this.connectionInteractor = connectionInteractor;
		this.attendeeInteractor = attendeeInteractor;
	}

	@Override
	public void executeAttendeeList(long componentId) {
		this.componentId = componentId;
		// Any exception thrown inside the action reaches the WorkerDisposableCompletableObserver's
		// error path instead of the caller.
		addDisposable(Completable.fromAction(() -> {
			try (Realm realm = Realm.getDefaultInstance()) {
				Component component = ComponentHelper.getComponent(realm, componentId);
				// Stored in the field for later contact requests; it stays 0 until this load has
				// run.
				eventId = component.getEventId();
				ArrayList<Attendee> attendees = new ArrayList<>(RealmInteractorImpl.copyArrayListProperties(realm,
						realm.where(Attendee.class).equalTo("componentId", componentId).findAll()));
				view.setupTitle(component.getName(), FilterHelper.collectItems(Lists.transform(attendees, Attendee::getBadges), new Badge(), R.string.h_no_badge));
				// The order type is the one saved per component by updateOrder, so a reopened list
				// keeps its last sort.
				fillSorted(attendees, AttendeeHelper.getOrderType(componentId));
			}
		}).subscribeWith(new WorkerDisposableCompletableObserver(view, true)));
	}

	@Override
	public void updateOrder(ArrayList<Attendee> list, int orderType) {
		// Saved before sorting, so the next executeAttendeeList for this component uses the same
		// order. The list is then re-sorted and scrolled back to the top.
		AttendeeHelper.setOrderType(componentId, orderType);
		fillSorted(list, orderType);
		view.scrollTop();
	}

	private void fillSorted(ArrayList<Attendee> list, int orderType) {
		view.fillItemList(AttendeeHelper.sortAttendees(list, orderType));
	}

	@Override
	public void contact(long userId, String message) {
		addDisposable(attendeeInteractor.contact(eventId, userId, message).subscribeWith(new WorkerDisposableCompletableObserver(view, true) {
			@Override
			public void onComplete() {
				super.onComplete();
				// The snackbar is shown only after the base observer's completion handling.
				view.showSnackbar(R.string.contact_success_message);
			}
		}));
	}

	@Override
	public void add(long userId) {
		// ignoreElement drops the returned value so the same Completable observer as remove can be
		// used.
		addDisposable(connectionInteractor.addConnection(userId).ignoreElement().subscribeWith(new RowsObserver(userId)));
	}

	@Override
	public void remove(long userId) {
		// Removal only proceeds when a local connection for this user exists. Otherwise it returns
		// with no request and no row update.
		try (Realm realm = Realm.getDefaultInstance()) {
			if (ConnectionHelper.getConnectionByUserId(realm, userId) == null)
				return;
		}
		addDisposable(connectionInteractor.removeConnection(userId).subscribeWith(new RowsObserver(userId)));
	}

	// The interactor has put the new connection state on the user's attendee rows in Realm.
	private class RowsObserver extends WorkerDisposableCompletableObserver {
		private final long userId;

		RowsObserver(long userId) {
			super(view, true);
			this.userId = userId;
		}

		@Override
		public void onComplete() {
			super.onComplete();
			try (Realm realm = Realm.getDefaultInstance()) {
				// Filters on both component and user id, so only this list's rows for that user
				// are refreshed, and each match is passed to updateItem.
				for (Attendee attendee : RealmInteractorImpl.copyArrayListProperties(realm, realm.where(Attendee.class)
						.equalTo("componentId", componentId).equalTo("user.id", userId).findAll()))
					view.updateItem(attendee);
			}
		}
	}
}

/*
 * Loads a component's sessions from Realm on the calling thread, optionally keeps only joined
 * ones, sorts them and hands them to the view. A join toggle goes to the server through the
 * interactor. On success an UpdateSessionEvent is posted, and onUpdateSession reloads using the
 * componentId and onlyJoined that the last loadSessions call stored.
 */
package com.zalviren.carbon.view.home.pages.events.agenda.all;

import com.drarerex.frame.provider.widget.WorkerDisposableSingleObserver;
import com.drarerex.frame.view.fragment.list.BaseListFragmentPresenterImpl;
import com.drarerex.frame.view.fragment.list.BaseListView;
import com.google.common.eventbus.Subscribe;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.event.UpdateSessionEvent;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.interactor.session.SessionInteractor;

import io.realm.Realm;

import java.util.ArrayList;

// A joined or left session is posted on the bus; every agenda page (and search) reloads from Realm.
public class AgendaListPresenter extends BaseListFragmentPresenterImpl<Session, BaseListView<Session>> {
	private final SessionInteractor sessionInteractor;
	private long componentId;
	private boolean onlyJoined;

	public AgendaListPresenter(SessionInteractor sessionInteractor) { this.sessionInteractor = sessionInteractor; }

	public void loadSessions(long componentId, boolean onlyJoined) {
		// Both values are remembered so the bus handler can repeat the same query.
		this.componentId = componentId;
		this.onlyJoined = onlyJoined;
		ArrayList<Session> sessions = new ArrayList<>();
		// The Realm instance is closed at the end of this block, before sorting and filling the
		// view.
		try (Realm realm = Realm.getDefaultInstance()) {
			for (Session session : RealmInteractorImpl.copyArrayListProperties(realm,
					realm.where(Session.class).equalTo("componentId", componentId).findAll()))
				if (!onlyJoined || SessionHelper.isJoined(session))
					sessions.add(session);
		}
		SessionHelper.orderSessionList(sessions);
		view.fillItemList(sessions);
	}

	public void updateJoinStatus(long eventId, Session session) {
		// The requested state is the opposite of the current one: a joined session is sent false,
		// an unjoined one true.
		addDisposable(sessionInteractor.updateJoinStatus(eventId, session.getComponentId(), session.getId(), !SessionHelper.isJoined(session))
				.subscribeWith(new WorkerDisposableSingleObserver<Session>(view, false) {
					@Override
					public void onSuccess(Session updated) {
						super.onSuccess(updated);
						// Posted only after a successful server answer, so every subscriber, this
						// presenter included, reloads with the updated state.
						eventBusManager.post(new UpdateSessionEvent(updated));
					}
				}));
	}

	@Subscribe
	public void onUpdateSession(UpdateSessionEvent event) { loadSessions(componentId, onlyJoined); }
}

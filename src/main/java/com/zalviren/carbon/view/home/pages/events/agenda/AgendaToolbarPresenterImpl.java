/*
 * Builds an event component's agenda screen from the default Realm. It orders the component's
 * sessions, makes one calendar entry per run of equal start days, picks today's entry when
 * present, fills the toolbar with the event name and track filter, then lets the view build its
 * pager. All of this is deferred until subscription and reported through a worker observer with
 * loading shown, and the Completable from setupViewPager becomes the result.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import com.drarerex.frame.model.Day;
import com.drarerex.frame.provider.utils.DateHelper;
import com.drarerex.frame.provider.widget.WorkerDisposableCompletableObserver;
import com.drarerex.frame.view.BasePresenterImpl;
import com.google.common.collect.Lists;
import com.zalviren.carbon.R;
import com.zalviren.carbon.model.entity.CalendarItem;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.Track;
import com.zalviren.carbon.provider.helper.ComponentHelper;
import com.zalviren.carbon.provider.helper.FilterHelper;
import com.zalviren.carbon.provider.helper.SessionHelper;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;

import io.reactivex.Completable;
import io.realm.Realm;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class AgendaToolbarPresenterImpl extends BasePresenterImpl<AgendaToolbarView> implements AgendaToolbarPresenter {

	@Override
	public void executeComponent(long componentId, String timezone) {
		addDisposable(Completable.defer(() -> {
			try (Realm realm = Realm.getDefaultInstance()) {
				Event event = ComponentHelper.getComponent(realm, componentId).getEvent(realm);
				List<Session> sessions = RealmInteractorImpl.copyArrayListProperties(realm,
						realm.where(Session.class).equalTo("componentId", componentId).findAll());
				SessionHelper.orderSessionList(sessions);
				// Labels show the weekday abbreviation and day number in the device locale; with a
				// null timezone the device zone is used.
				SimpleDateFormat format = new SimpleDateFormat("EEE d", Locale.getDefault());
				if (timezone != null)
					format.setTimeZone(TimeZone.getTimeZone(timezone));
				ArrayList<CalendarItem> days = new ArrayList<>();
				for (Session session : sessions) {
					Day day = Day.from(session.getStartTime(), timezone);
					// Only the last entry is compared, so sessions starting Mon 09:00, Mon 14:00
					// and Tue 10:00 give Mon and Tue; a day repeats only if its sessions are not
					// adjacent after ordering.
					if (days.isEmpty() || !days.get(days.size() - 1).getDay().equals(day))
						days.add(new CalendarItem(day, format.format(session.getStartTime())));
				}
				Day today = Day.from(DateHelper.getNowMillis(), timezone);
				// Stays 0 when today has no session, so the first day is shown.
				int index = 0;
				for (int i = 0; i < days.size(); i++)
					if (days.get(i).getDay().equals(today))
						index = i;
				view.setToolbarData(event.getName(), FilterHelper.collectItems(Lists.transform(sessions, Session::getTracks), new Track(), R.string.h_no_track));
				view.initCalendar(days, index);
				// With no sessions the pager opens on today; the event id is narrowed to int.
				return view.setupViewPager((int) event.getId(), days.isEmpty() ? today : days.get(index).getDay());
			}
		}).subscribeWith(new WorkerDisposableCompletableObserver(view, true)));
	}
}

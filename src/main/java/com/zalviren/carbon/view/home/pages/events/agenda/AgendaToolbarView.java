/*
 * Screen contract for the agenda: the toolbar gets the title and tracks, the calendar gets its
 * days and start index, and setupViewPager returns a Completable that finishes the setup.
 */
package com.zalviren.carbon.view.home.pages.events.agenda;

import com.drarerex.frame.model.Day;
import com.drarerex.frame.view.BaseView;
import com.zalviren.carbon.model.entity.CalendarItem;
import com.zalviren.carbon.model.entity.Track;

import io.reactivex.Completable;

import java.util.ArrayList;

public interface AgendaToolbarView extends BaseView {
	void setToolbarData(String eventTitle, ArrayList<Track> tracks);

	void initCalendar(ArrayList<CalendarItem> calendarList, int currentDayIndex);

	Completable setupViewPager(int eventId, Day selectedDay);
}

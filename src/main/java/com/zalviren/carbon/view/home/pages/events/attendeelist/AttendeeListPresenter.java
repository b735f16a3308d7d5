/*
 * Attendee list presenter contract: load a component's attendees and re-sort a list, plus the
 * user-dialog actions.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import com.drarerex.frame.view.BasePresenter;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.view.home.pages.events.landing.search.UserDialogHelper;

import java.util.ArrayList;

public interface AttendeeListPresenter extends BasePresenter<AttendeeListView>, UserDialogHelper.Actions {
	void executeAttendeeList(long componentId);

	void updateOrder(ArrayList<Attendee> list, int orderType);
}

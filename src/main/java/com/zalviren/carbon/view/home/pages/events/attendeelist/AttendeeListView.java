/*
 * Attendee list view contract: besides the base list calls, it takes a title and badge list, a
 * filter setup, inner content and no-data switches, and a scroll to the top.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import com.drarerex.frame.view.fragment.list.BaseListView;
import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.Badge;

import java.util.ArrayList;

public interface AttendeeListView extends BaseListView<Attendee> {
	void setupTitle(String title, ArrayList<Badge> badgeList);

	void setUpFilter(String title, ArrayList<Badge> badgeList);

	void onContentStateInner();

	void onNoDataStateInner();

	void scrollTop();
}

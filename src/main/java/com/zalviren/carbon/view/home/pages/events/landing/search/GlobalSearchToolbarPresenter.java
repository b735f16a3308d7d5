/*
 * Declares the calls the search toolbar's view makes on its presenter, most of them keyed by an
 * event id: preparing and running searches, keeping or clearing query history, session join
 * status, attendee and connection actions, and map detail lookups.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search;

import com.zalviren.carbon.model.entity.*;
import com.drarerex.frame.view.BasePresenter;

public interface GlobalSearchToolbarPresenter extends BasePresenter<GlobalSearchToolbarView> {

    void prepareSearchEnvironment(long eventId);

    void search(long eventId, String query, boolean saveQuery);

    void saveSearchQuery(String query);

    void updateJoinStatus(long eventId, Session object);

    void findConnectionForDetail(Attendee object);

    void findItemForAction(Attendee object, long eventId, boolean openUserDialog);

    void contactAttendee(long eventId, long userId, String message);

    void addConnection(long userId);

    void removeConnection(long userId);

    void openMeWithEdit();

    void clearSearchHistory();

    void fetchMapDetail(long eventId, Region object);
}

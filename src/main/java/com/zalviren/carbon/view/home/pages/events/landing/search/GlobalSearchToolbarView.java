/*
 * Declares what the search presenter can ask of the toolbar's view, a list view of
 * GlobalSearchItem results: timezone and track data for showing results, session join errors,
 * opening connection, user or map details, and returning home.
 */
package com.zalviren.carbon.view.home.pages.events.landing.search;

import com.zalviren.carbon.model.base.GlobalSearchItem;
import com.zalviren.carbon.model.entity.*;
import com.drarerex.frame.view.fragment.list.BaseListView;

import java.util.ArrayList;

public interface GlobalSearchToolbarView extends BaseListView<GlobalSearchItem> {

    void setTimezone(String timezone);

    void setTrackList(ArrayList<Track> trackList);

    void showSessionJoinErrorDialog(String title, String message);

    void openConnectionDetail(long connectionId);

    void openUserDialog(Attendee attendee, long id);

    void checkAction(Attendee attendee);

    void goToHome();

    void openMapDetail(long eventId, Region region, Map map, long componentId, String componentName);
}

/*
 * Applies one check change from the filter popup to a popup adapter: a no-track badge also
 * switches no-track mode, and the badge is added to or removed from the track list. The fragment
 * then refilters that adapter with an empty query.
 */
package com.zalviren.carbon.view.home.pages.events.attendeelist;

import com.zalviren.carbon.model.entity.Badge;
import com.zalviren.carbon.model.entity.FilterPopupItem;
import com.zalviren.carbon.provider.widget.FilterPopupWindow;
import com.zalviren.carbon.view.home.pages.events.attendeelist.adapter.AttendeeListAdapter;
import com.drarerex.frame.provider.helper.Logger;

import java.util.ArrayList;

class TrackStatusCallback implements FilterPopupWindow.OnCheckStatusCallback {

    final AttendeeListFragment fragment;
    final AttendeeListAdapter filterWindowAdapter;

    TrackStatusCallback(AttendeeListFragment fragment, AttendeeListAdapter filterWindowAdapter) {
        this.fragment = fragment;
        this.filterWindowAdapter = filterWindowAdapter;
    }

    @Override
    public void onCheckStatusChanged(FilterPopupItem filterPopupItem, int position, boolean status) {
        Logger.d(fragment.TAG, "OnCheckStatusChanged() called with: item = [" + filterPopupItem + "], position = [" + position + "], status = [" + status + "]");
        Badge item = (Badge) filterPopupItem;

        // Only a no-track badge changes the no-track flag; every badge, no-track ones included, is
        // still added or removed below.
        if (item.isNoTrack()) {
            filterWindowAdapter.setNoTrackActive(status);
        }
        // add the changed item to trackList or remove it, depending on its status.

        final ArrayList<Badge> trackList = filterWindowAdapter.getTrackList();

        if (status) {
            // add does not check for an existing entry, while remove drops the first entry equal
            // to the badge.
            trackList.add(item);
        } else {
            trackList.remove(item);
        }

        fragment.filterList(filterWindowAdapter);
    }
}

/*
 * Reads an event's visible components from Realm, and loads the user's events, storing each event
 * and all of its content in one transaction on the io scheduler.
 */
package com.zalviren.carbon.provider.network.interactor.event;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;
import com.zalviren.carbon.provider.network.api.Api;
import com.zalviren.carbon.provider.network.api.CarbonApi;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmObject;
import io.realm.RealmQuery;

public class EventInteractor {

    public RealmQuery<Component> getComponentsQuery(Realm realm, long eventId) {
        // Returns the query unexecuted, so callers can add conditions or sorting before running
        // it.
        return realm.where(Component.class).equalTo("eventId", eventId).equalTo("isHidden", false);
    }

    public Single<ArrayList<Event>> loadMyEvents() {
        return Api.get().events().map(contents -> {
            ArrayList<Event> events = new ArrayList<>();
            // One transaction covers the whole response, so all events and their content are
            // committed together. Events are returned in server order as the objects Gson built.
            Api.write(r -> {
                for (CarbonApi.EventContent c : contents) {
                    r.copyToRealmOrUpdate(c.event);
                    for (List<? extends RealmObject> list : Arrays.asList(c.components, c.sessions, c.sessionExchanges,
                            c.attendees, c.announcements, c.items, c.socialAccounts, c.maps, c.regions)) {
                        r.copyToRealmOrUpdate(list);
                    }
                    events.add(c.event);
                }
            });
            return events;
        }).compose(Api.single());
    }
}

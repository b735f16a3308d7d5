package com.zalviren.carbon.provider.network.interactor.event;

import com.zalviren.carbon.model.entity.Component;
import com.zalviren.carbon.model.entity.Event;

import java.util.ArrayList;

import io.reactivex.Single;
import io.realm.Realm;
import io.realm.RealmQuery;

public interface EventInteractor {

    RealmQuery<Component> getComponentsQuery(Realm realm, long eventId);

    Single<ArrayList<Event>> loadMyEvents();
}

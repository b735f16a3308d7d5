package com.zalviren.carbon.provider.network.interactor.session;

import com.zalviren.carbon.model.entity.Session;

import io.reactivex.Single;

public interface SessionInteractor {

    Single<Session> updateJoinStatus(long eventId, long componentId, long sessionId, boolean join);
}

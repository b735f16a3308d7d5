/*
 * Sends a join or leave request for one session and, on success, saves the returned session
 * together with a local SessionExchange that records whether the user attends, both inside one
 * Api.write. A failure is first passed through Api.map. If the mapped error is an
 * OnPurposeException carrying a Session, that session is saved before the error is emitted again.
 * Api.single() is applied last to the whole chain.
 */
package com.zalviren.carbon.provider.network.interactor.session;

import com.drarerex.frame.provider.utils.exception.OnPurposeException;
import com.zalviren.carbon.model.entity.Session;
import com.zalviren.carbon.model.entity.SessionExchange;
import com.zalviren.carbon.provider.manager.realm.RealmInteractorImpl;
import com.zalviren.carbon.provider.network.api.Api;
import com.zalviren.carbon.provider.network.api.CarbonApi;

import io.reactivex.Single;

public class SessionInteractor {

    public Single<Session> updateJoinStatus(long eventId, long componentId, long sessionId, boolean join) {
        CarbonApi api = Api.get();
        return (join ? api.join(eventId, componentId, sessionId) : api.leave(eventId, componentId, sessionId))
                .doOnSuccess(session -> Api.write(r -> {
                    // Looks up an exchange already stored under this session id and creates a new
                    // one only when none is found; both paths then set the id and the attending
                    // flag.
                    SessionExchange stored = r.where(SessionExchange.class).equalTo("id", sessionId).findFirst();
                    SessionExchange exchange = stored != null ? stored : new SessionExchange();
                    exchange.setId(sessionId);
                    exchange.setAttending(join);
                    r.copyToRealmOrUpdate(session);
                    r.copyToRealmOrUpdate(exchange);
                }))
                .onErrorResumeNext((Throwable e) -> {
                    Throwable error = Api.map(e);
                    // Only a mapped OnPurposeException whose object is a Session gets stored; any
                    // other error is just re-emitted after mapping.
                    if (error instanceof OnPurposeException && ((OnPurposeException) error).getObject() instanceof Session) {
                        RealmInteractorImpl.copyToRealmOrUpdateSync((Session) ((OnPurposeException) error).getObject());
                    }
                    return Single.error(error);
                })
                .compose(Api.single());
    }
}

/*
 * Sends a contact message to an event attendee as {"message": text}, with errors mapped and
 * completion delivered on the main thread.
 */
package com.zalviren.carbon.provider.network.interactor.attendee;

import com.zalviren.carbon.provider.network.api.Api;

import io.reactivex.Completable;

public class AttendeeInteractor {

    public Completable contact(long eventId, long userId, String message) {
        return Api.get().contact(eventId, userId, Api.body("message", message)).compose(Api.completable());
    }
}

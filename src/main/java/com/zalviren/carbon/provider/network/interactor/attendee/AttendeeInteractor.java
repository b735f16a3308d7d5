package com.zalviren.carbon.provider.network.interactor.attendee;

import io.reactivex.Completable;

public interface AttendeeInteractor {

    Completable contact(long eventId, long userId, String message);
}

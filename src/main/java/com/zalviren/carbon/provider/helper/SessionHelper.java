/*
 * Orders sessions in place by start time, then by name, with a null name compared as "null". It
 * reports whether the stored SessionExchange with the session's id is attending, using a Realm it
 * opens and closes.
 */
package com.zalviren.carbon.provider.helper;

import com.zalviren.carbon.model.entity.*;

import io.realm.Realm;

import java.util.Comparator;
import java.util.List;

public class SessionHelper {

	public static void orderSessionList(List<Session> sessions) {
		sessions.sort(Comparator.comparingLong(Session::getStartTime).thenComparing(s -> String.valueOf(s.getName())));
	}

	public static boolean isJoined(Session session) {
		try (Realm realm = Realm.getDefaultInstance()) {
			SessionExchange exchange = realm.where(SessionExchange.class).equalTo("id", session.getId()).findFirst();
			return exchange != null && exchange.isAttending();
		}
	}
}

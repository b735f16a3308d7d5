/*
 * Keeps each component's attendee sort choice in private preferences keyed by the component id,
 * and sorts attendees by that choice on a copy. It also clears a user's stored connection on their
 * attendee rows and posts detached copies so subscribers can update.
 */
package com.zalviren.carbon.provider.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.zalviren.carbon.model.entity.Attendee;
import com.zalviren.carbon.model.entity.User;
import com.zalviren.carbon.model.event.UpdateAttendeeEvent;
import com.drarerex.frame.FrameApp;
import com.google.common.eventbus.EventBus;

import io.realm.Realm;
import io.realm.RealmResults;

import java.util.*;
import java.util.function.Function;

public class AttendeeHelper {

	private static SharedPreferences preferences() {
		return FrameApp.getInstance().getSharedPreferences("attendee_order", Context.MODE_PRIVATE);
	}

	// 1 first name (default), 2 last name, 3 title/company; stored per component.
	public static int getOrderType(long componentId) { return preferences().getInt(String.valueOf(componentId), 1); }

	public static void setOrderType(long componentId, int orderType) {
		preferences().edit().putInt(String.valueOf(componentId), orderType).apply();
	}

	/**
	 * Any order type other than 2 or 3 sorts by first name, then last name; the input list is left
	 * as it is.
	 */
	public static ArrayList<Attendee> sortAttendees(List<Attendee> attendees, int orderType) {
		Comparator<Attendee> first = by(User::getFirstName), last = by(User::getLastName);
		ArrayList<Attendee> sorted = new ArrayList<>(attendees);
		sorted.sort(orderType == 2 ? last.thenComparing(first) : orderType == 3
				? by(User::getTitle).thenComparing(by(User::getCompany)).thenComparing(first) : first.thenComparing(last));
		return sorted;
	}

	private static Comparator<Attendee> by(Function<User, String> field) {
		// A null field compares as the string "null", case-insensitively, instead of throwing.
		return Comparator.comparing(a -> String.valueOf(field.apply(a.getUser())), String.CASE_INSENSITIVE_ORDER);
	}

	// Clears the stored connection of the user's attendees and posts each; false when there is none.
	public static boolean updateConnectionInteract(Realm realm, EventBus eventBus, long userId) {
		RealmResults<Attendee> attendees = realm.where(Attendee.class).equalTo("user.id", userId).findAll();
		// Must not be called inside another transaction on this Realm. The results are live, but
		// the query is on user.id, so after the write they still hold the same attendees, now
		// without a connection.
		realm.executeTransaction(r -> {
			for (Attendee attendee : attendees)
				attendee.setConnection(null);
		});
		for (Attendee attendee : attendees)
			eventBus.post(new UpdateAttendeeEvent(realm.copyFromRealm(attendee)));
		return !attendees.isEmpty();
	}
}

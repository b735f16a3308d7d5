/*
 * Holds a calendar date as year, month and day with value equality, and can build one from epoch
 * millis in a named time zone or the device default.
 */
package com.drarerex.frame.model;

import java.util.Calendar;
import java.util.Objects;
import java.util.TimeZone;

public class Day {
	private final int year, month, dayOfMonth;
	public Day(int year, int month, int dayOfMonth) {
		this.year = year;
		this.month = month;
		this.dayOfMonth = dayOfMonth;
	}
	/**
	 * Month is stored 1-based because Calendar.MONTH counts from 0; e.g. millis 0 in zone "UTC"
	 * gives 1970, 1, 1. A null zone uses the device default.
	 */
	public static Day from(long millis, String timezone) {
		Calendar calendar = Calendar.getInstance(timezone == null ? TimeZone.getDefault() : TimeZone.getTimeZone(timezone));
		calendar.setTimeInMillis(millis);
		return new Day(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH) + 1, calendar.get(Calendar.DAY_OF_MONTH));
	}
	@Override public boolean equals(Object o) {
		return o instanceof Day && ((Day) o).year == year && ((Day) o).month == month && ((Day) o).dayOfMonth == dayOfMonth;
	}
	@Override public int hashCode() { return Objects.hash(year, month, dayOfMonth); }
}

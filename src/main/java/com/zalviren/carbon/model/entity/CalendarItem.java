/*
 * Immutable pair of a Day and its display label, fixed at construction and not stored in Realm.
 */
package com.zalviren.carbon.model.entity;

import com.drarerex.frame.model.Day;

public class CalendarItem {

    private final Day day;
    private final String label;

    public CalendarItem(Day day, String label) {
        this.day = day;
        this.label = label;
    }

    public Day getDay() {
        return day;
    }

    public String getLabel() {
        return label;
    }
}

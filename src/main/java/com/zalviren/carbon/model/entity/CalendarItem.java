package com.zalviren.carbon.model.entity;

import com.drarerex.frame.model.Day;

/**
 * A day of the agenda calendar with the label shown for it.
 */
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

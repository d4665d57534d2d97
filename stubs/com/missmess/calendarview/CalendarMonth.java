// Stands in for CalendarMonth of the missmess calendarview library (not in any registry here): one
// month, counted from 1. toString gives "CalendarMonth{yyyy-MM}", which CeshiActivity reads.
package com.missmess.calendarview;

import java.util.Locale;

public class CalendarMonth {

    final int year;
    final int month;

    CalendarMonth(int year, int month) {
        this.year = year;
        this.month = month;
    }

    /** The month that lies the given number of months away. */
    CalendarMonth plus(int months) {
        int index = year * 12 + (month - 1) + months;
        return new CalendarMonth(index / 12, index % 12 + 1);
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "CalendarMonth{%04d-%02d}", year, month);
    }
}

// Stands in for CalendarDay of the missmess calendarview library (not in any registry here): one
// day, month counted from 1. toString gives "CalendarDay{yyyy-MM-dd}", which CeshiActivity reads.
package com.missmess.calendarview;

import java.util.Locale;

public class CalendarDay {

    final int year;
    final int month;
    final int day;

    public CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 12 + month) * 31 + day;
    }

    @Override
    public String toString() {
        return String.format(Locale.US, "CalendarDay{%04d-%02d-%02d}", year, month, day);
    }
}

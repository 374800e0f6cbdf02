// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview; only 1.4.3
// is served, and this app is written for 2.x: months run 1 to 12). Written for this project from
// its callers; it is not the vendor's code.
package com.prolificinteractive.materialcalendarview;

/**
 * A date of the calendar; the month runs 1 to 12.
 */
public final class CalendarDay {
    private final int year;
    private final int month;
    private final int day;

    private CalendarDay(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public static CalendarDay from(int year, int month, int day) {
        return new CalendarDay(year, month, day);
    }

    public int getYear() {
        return year;
    }

    /** 1 (January) to 12 (December). */
    public int getMonth() {
        return month;
    }

    public int getDay() {
        return day;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof CalendarDay)) {
            return false;
        }
        CalendarDay other = (CalendarDay) o;
        return year == other.year && month == other.month && day == other.day;
    }

    @Override
    public int hashCode() {
        return (year * 100 + month) * 100 + day;
    }
}

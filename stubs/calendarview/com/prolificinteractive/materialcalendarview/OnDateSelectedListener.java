// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview; only 1.4.3
// is served, and this app is written for 2.x: months run 1 to 12). Written for this project from
// its callers; it is not the vendor's code.
package com.prolificinteractive.materialcalendarview;

/**
 * Told when the user taps a day.
 */
public interface OnDateSelectedListener {
    void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected);
}

// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview; only 1.4.3
// is served, and this app is written for 2.x: months run 1 to 12). Written for this project from
// its callers; it is not the vendor's code.
package com.prolificinteractive.materialcalendarview;

/**
 * Chooses days (shouldDecorate) and decorates each chosen day through its facade.
 */
public interface DayViewDecorator {
    boolean shouldDecorate(CalendarDay day);

    void decorate(DayViewFacade view);
}

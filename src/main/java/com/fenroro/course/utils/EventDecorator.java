/*
 * Marks the calendar days found in the given collection. MaterialCalendarView asks shouldDecorate
 * about each visible day, and for each day in the set decorate adds a red dot span of radius 5 and
 * black text.
 */
package com.fenroro.course.utils;

import android.app.Activity;
import android.graphics.Color;
import android.text.style.ForegroundColorSpan;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import java.util.Collection;
import java.util.HashSet;

public class EventDecorator implements DayViewDecorator {

    private HashSet<CalendarDay> dates;

    public EventDecorator(Activity context, Collection<CalendarDay> dates) {
        // The days are copied into a HashSet, so each contains check is a hash lookup and later
        // changes to the caller's collection do not change which days are marked.
        this.dates = new HashSet<>(dates);
    }

    @Override
    public boolean shouldDecorate(CalendarDay day) {
        return dates.contains(day);
    }

    @Override
    public void decorate(DayViewFacade view) {
        view.addSpan(new DotSpan(5, Color.RED));
        view.addSpan(new ForegroundColorSpan(Color.BLACK));
    }
}

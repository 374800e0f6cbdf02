// Stand-in for material-calendarview 2.x (com.prolificinteractive.materialcalendarview; only 1.4.3
// is served, and this app is written for 2.x: months run 1 to 12). Written for this project from
// its callers; it is not the vendor's code. It builds its views in code and has no resources.
package com.prolificinteractive.materialcalendarview;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * A month view: a title with previous / next arrows, a row of week-day labels (Sunday first) and
 * a grid of the month's days. A tap selects a day; decorators style the days they choose.
 */
public class MaterialCalendarView extends LinearLayout {
    private static final int DAYS_IN_WEEK = 7;
    private static final int WEEKS = 6;

    private final TextView titleView;
    private final TextView[] weekDayViews = new TextView[DAYS_IN_WEEK];
    private final TextView[] dayViews = new TextView[DAYS_IN_WEEK * WEEKS];
    private final List<DayViewDecorator> decorators = new ArrayList<>();
    private TitleFormatter titleFormatter;
    private OnDateSelectedListener dateListener;
    private OnMonthChangedListener monthListener;
    /** First day of the month shown. */
    private CalendarDay currentMonth;
    private CalendarDay selectedDate;

    public MaterialCalendarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        int cellSize = dp(40);

        LinearLayout header = new LinearLayout(context);
        header.setOrientation(HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        TextView previous = arrow("<", -1);
        titleView = new TextView(context);
        titleView.setGravity(Gravity.CENTER);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        TextView next = arrow(">", 1);
        header.addView(previous, new LayoutParams(cellSize, cellSize));
        header.addView(titleView, new LayoutParams(0, cellSize, 1));
        header.addView(next, new LayoutParams(cellSize, cellSize));
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        LinearLayout weekRow = new LinearLayout(context);
        String[] weekDays = new DateFormatSymbols().getShortWeekdays();
        // Sunday is always the first column here, while the library takes the first day of the
        // week from the default locale unless told otherwise.
        for (int i = 0; i < DAYS_IN_WEEK; i++) {
            TextView label = new TextView(context);
            label.setGravity(Gravity.CENTER);
            label.setTextColor(Color.GRAY);
            label.setText(weekDays[Calendar.SUNDAY + i]);
            weekDayViews[i] = label;
            weekRow.addView(label, new LayoutParams(0, dp(32), 1));
        }
        addView(weekRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        OnClickListener dayClick = new OnClickListener() {
            @Override
            public void onClick(View v) {
                CalendarDay day = (CalendarDay) v.getTag();
                if (day == null) {
                    return;
                }
                selectedDate = day;
                render();
                if (dateListener != null) {
                    dateListener.onDateSelected(MaterialCalendarView.this, day, true);
                }
            }
        };
        for (int week = 0; week < WEEKS; week++) {
            LinearLayout row = new LinearLayout(context);
            for (int i = 0; i < DAYS_IN_WEEK; i++) {
                FrameLayout cell = new FrameLayout(context);
                TextView dayView = new TextView(context);
                dayView.setGravity(Gravity.CENTER);
                dayView.setTextColor(Color.DKGRAY);
                dayView.setOnClickListener(dayClick);
                dayViews[week * DAYS_IN_WEEK + i] = dayView;
                cell.addView(dayView, new FrameLayout.LayoutParams(cellSize, cellSize, Gravity.CENTER));
                row.addView(cell, new LayoutParams(0, cellSize, 1));
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }

        Calendar now = Calendar.getInstance();
        currentMonth = CalendarDay.from(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1);
        render();
    }

    /** Selects day without telling the date listener; null clears the selection. */
    public void setSelectedDate(CalendarDay day) {
        selectedDate = day;
        render();
    }

    /** Shows the month that holds day; another month than the one shown is told to the month listener. */
    public void setCurrentDate(CalendarDay day) {
        CalendarDay month = CalendarDay.from(day.getYear(), day.getMonth(), 1);
        boolean changed = !month.equals(currentMonth);
        currentMonth = month;
        render();
        if (changed && monthListener != null) {
            monthListener.onMonthChanged(this, currentMonth);
        }
    }

    public void setTitleFormatter(TitleFormatter formatter) {
        titleFormatter = formatter;
        render();
    }

    /** Labels from a string array of the seven week days, Sunday first. */
    public void setWeekDayLabels(int arrayRes) {
        CharSequence[] labels = getResources().getTextArray(arrayRes);
        for (int i = 0; i < DAYS_IN_WEEK && i < labels.length; i++) {
            weekDayViews[i].setText(labels[i]);
        }
    }

    public void setOnDateChangedListener(OnDateSelectedListener listener) {
        dateListener = listener;
    }

    public void setOnMonthChangedListener(OnMonthChangedListener listener) {
        monthListener = listener;
    }

    /** Adds the decorators (one already added is not added twice) and redraws the days. */
    public void addDecorators(DayViewDecorator... added) {
        for (DayViewDecorator decorator : added) {
            if (!decorators.contains(decorator)) {
                decorators.add(decorator);
            }
        }
        render();
    }

    public void removeDecorators() {
        decorators.clear();
        render();
    }

    /**
     * Months change only through these arrows and setCurrentDate; the library's view also lets the
     * user swipe between months, which this stub does not.
     */
    private TextView arrow(String text, final int monthOffset) {
        TextView arrow = new TextView(getContext());
        arrow.setText(text);
        arrow.setGravity(Gravity.CENTER);
        arrow.setTextColor(Color.BLACK);
        arrow.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        arrow.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Calendar c = Calendar.getInstance();
                c.clear();
                c.set(currentMonth.getYear(), currentMonth.getMonth() - 1, 1);
                c.add(Calendar.MONTH, monthOffset);
                currentMonth = CalendarDay.from(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, 1);
                render();
                if (monthListener != null) {
                    monthListener.onMonthChanged(MaterialCalendarView.this, currentMonth);
                }
            }
        });
        return arrow;
    }

    private void render() {
        if (titleFormatter != null) {
            titleView.setText(titleFormatter.format(currentMonth));
        } else {
            Calendar c = Calendar.getInstance();
            c.clear();
            c.set(currentMonth.getYear(), currentMonth.getMonth() - 1, 1);
            titleView.setText(new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(c.getTime()));
        }

        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(currentMonth.getYear(), currentMonth.getMonth() - 1, 1);
        int offset = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        int daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
        for (int i = 0; i < dayViews.length; i++) {
            TextView dayView = dayViews[i];
            int dayOfMonth = i - offset + 1;
            if (dayOfMonth < 1 || dayOfMonth > daysInMonth) {
                dayView.setText("");
                dayView.setTag(null);
                dayView.setBackground(null);
                dayView.setClickable(false);
                continue;
            }
            CalendarDay day = CalendarDay.from(currentMonth.getYear(), currentMonth.getMonth(), dayOfMonth);
            DayViewFacade facade = new DayViewFacade();
            for (DayViewDecorator decorator : decorators) {
                if (decorator.shouldDecorate(day)) {
                    decorator.decorate(facade);
                }
            }
            SpannableString text = new SpannableString(String.valueOf(dayOfMonth));
            for (Object span : facade.spans) {
                text.setSpan(span, 0, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            dayView.setText(text);
            dayView.setTag(day);
            dayView.setClickable(true);
            dayView.setBackground(day.equals(selectedDate) ? selectionBackground(facade.selectionDrawable) : null);
        }
    }

    private Drawable selectionBackground(Drawable chosen) {
        if (chosen == null) {
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(0xFFB2EBF2);
            return circle;
        }
        Drawable.ConstantState state = chosen.getConstantState();
        return state != null ? state.newDrawable(getResources()).mutate() : chosen;
    }

    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }
}

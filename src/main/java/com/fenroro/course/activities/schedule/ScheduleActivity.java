/*
 * Shows a month calendar of scheduled courses with the chosen day's courses listed below it, and
 * opens a live lesson when a course is tapped. Each month shown is fetched once from the schedule
 * API, or its test variant when the test flag is set. The reply is grouped by day into
 * monthCourseMap and its days are marked through an EventDecorator; later visits to that month
 * reuse the cache. Selecting a day fills the list from the cached month. Tapping a course stores
 * it, fetches its RTC info, checks permissions and then starts LiveActivity with both in a bundle.
 * A successful return from LiveActivity shows an end-of-course alert.
 */
package com.fenroro.course.activities.schedule;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.style.ForegroundColorSpan;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.fenroro.course.Constants;
import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.activities.live.LiveActivity;
import com.fenroro.course.adapter.ScheduleCourseAdapter;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.RtcInfo;
import com.fenroro.course.network.data.ScheduleCourse;
import com.fenroro.course.ui.TemplateBottomController;
import com.fenroro.course.utils.EventDecorator;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.view.BaseAdapter;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.DayViewDecorator;
import com.prolificinteractive.materialcalendarview.DayViewFacade;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.TimeZone;

public class ScheduleActivity extends BaseActivity {

    /**
     * Set once the first successful load after start or refresh has filled the list for
     * targetCalendar's day. Later loads from month changes leave the list alone until a refresh
     * resets this.
     */
    boolean isInit = false;
    /**
     * Read once in onCreate; chooses the test endpoints for both the schedule and the RTC
     * requests.
     */
    boolean isTest = false;

    String mLanguage = "";

    @BindView(R.id.calendar_view)
    MaterialCalendarView calendarView;
    @BindView(R.id.recycler_calendar)
    RecyclerView recyclerCalendar;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeRefreshLayout;

    /**
     * Created in initCalendar and put back after every decorator reset, so it must exist before
     * any refresh or month load.
     */
    private MySelectorDecorator mySelectorDecorator;

    private ScheduleCourseAdapter scheduleCourseAdapter;

    Locale mLocale;

    /**
     * The month being viewed: its year and month pick what doApiGetCalendar loads, and its date
     * picks the day listed after the first load. Calendar months are 0-based, so code adds 1 going
     * to CalendarDay and subtracts 1 coming back.
     */
    private Calendar targetCalendar = Calendar.getInstance();

    /**
     * The outer key is getMonthKey's year-month text. The inner key is the day text that
     * updateRecycler looks up as two digits and updateCalendar parses as an int. A month entry
     * being present means that month is already loaded.
     */
    private HashMap<String, HashMap<String, ArrayList<ScheduleCourse>>> monthCourseMap = new HashMap<>();

    /**
     * The course last tapped; goLiveActivity reads it after the RTC reply arrives.
     */
    private ScheduleCourse mCourse;
    /**
     * RTC details for mCourse, set by the reply in getRtcInfo.
     */
    RtcInfo mRtcInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_schedule);

        isTest = SharedPreferenceUtil.getInstance(this).getIsTest();
        mLanguage = SharedPreferenceUtil.getInstance(this).getLanguage();
        // Runs before initUI because the title formatter reads mLocale.
        setLocale();
        // Comes before initUI, whose refresh listener uses mySelectorDecorator; the load runs
        // last, once the adapter exists.
        initCalendar();
        initUI();
        doApiGetCalendar();
    }

    private void setLocale() {
        // Any value other than the two Chinese codes falls back to US formatting.
        switch (SharedPreferenceUtil.getInstance(this).getLanguage()) {
            case "zh-rCN":
                mLocale = Locale.SIMPLIFIED_CHINESE;
                break;
            case "zh-rTW":
                mLocale = Locale.TRADITIONAL_CHINESE;
                break;
            default:
                mLocale = Locale.US;
                break;
        }
    }

    private void initUI() {

        setHeader(getString(R.string.template_bottom_calendar));
        setBottomTemplate(TemplateBottomController.BottomType.CALENDAR);

        scheduleCourseAdapter = new ScheduleCourseAdapter();
        scheduleCourseAdapter.setLanguage(mLanguage);
        scheduleCourseAdapter.setCallback(new BaseAdapter.Callback<ScheduleCourse>() {
            @Override
            public void onClick(ScheduleCourse scheduleCourse) {
                // Stored before the request so goLiveActivity can pair it with the RTC reply.
                mCourse = scheduleCourse;
                getRtcInfo(scheduleCourse.getId(), scheduleCourse.getLessonTimeId());
            }
        });
        recyclerCalendar.setAdapter(scheduleCourseAdapter);
        recyclerCalendar.setLayoutManager(new LinearLayoutManager(this));

        // Today as a CalendarDay, whose month is 1-based: Calendar.MONTH 0 becomes 1.
        CalendarDay day = CalendarDay.from(targetCalendar.get(Calendar.YEAR),
                targetCalendar.get(Calendar.MONTH) + 1,
                targetCalendar.get(Calendar.DATE));

        calendarView.setSelectedDate(day);
        calendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                // Gives the year, two spaces, then the locale's short month name.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy  MMM", mLocale);
                Calendar c = Calendar.getInstance();
                // CalendarDay months are 1-based and Calendar's are 0-based, hence the minus one.
                c.set(day.getYear(), day.getMonth() - 1, day.getDay());
                return sdf.format(c.getTime());
            }
        });
        calendarView.setWeekDayLabels(R.array.week_title);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The swipe spinner is hidden at once; showProgress covers the reload instead.
                swipeRefreshLayout.setRefreshing(false);
                scheduleCourseAdapter.clear();
                // Emptying the cache forces doApiGetCalendar to fetch the current month again
                // instead of reusing it. Its dots go with it, and the reload fills the list again.
                monthCourseMap.clear();
                // Removing every decorator clears the event dots; only the selector decorator is
                // added back.
                calendarView.removeDecorators();
                calendarView.addDecorators(mySelectorDecorator);
                // Lets the coming reply fill the list for today again.
                isInit = false;
                targetCalendar = Calendar.getInstance();
                CalendarDay day = CalendarDay.from(targetCalendar.get(Calendar.YEAR),
                        targetCalendar.get(Calendar.MONTH) + 1,
                        targetCalendar.get(Calendar.DATE));
                calendarView.setSelectedDate(day);
                // Coming back from another month also runs onMonthChanged, which fetches this
                // month and moves targetCalendar to its first day; the list is for today.
                calendarView.setCurrentDate(day);
                targetCalendar = Calendar.getInstance();
                // With the cache empty, this requests the current month from the server.
                doApiGetCalendar();
            }
        });
    }

    private void initCalendar() {
        mySelectorDecorator = new MySelectorDecorator(this);
        calendarView.addDecorators(mySelectorDecorator);
        calendarView.setOnMonthChangedListener(new OnMonthChangedListener() {
            @Override
            public void onMonthChanged(MaterialCalendarView widget, CalendarDay date) {
                // Reset the day first so a day missing in the new month does not roll over
                targetCalendar.set(Calendar.DATE, 1);
                targetCalendar.set(Calendar.YEAR, date.getYear());
                // Turns CalendarDay's 1-based month into Calendar's 0-based one, so 7 becomes 6.
                targetCalendar.set(Calendar.MONTH, date.getMonth() - 1);
                // Reuses the cache if this month was loaded before, otherwise fetches and marks
                // it; the day list is left as is once isInit is set.
                doApiGetCalendar();
            }
        });
        calendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                int y = date.getYear();
                int m = date.getMonth();
                int d = date.getDay();

                // m is already 1-based, matching the keys built in doApiGetCalendar.
                updateRecycler(y, m, d);
            }
        });
    }

    private void doApiGetCalendar() {

        TimeZone tz = TimeZone.getDefault();
        int year = targetCalendar.get(Calendar.YEAR);
        // The 1-based month is sent with the year and the device's time zone ID.
        int month = targetCalendar.get(Calendar.MONTH) + 1;

        String monthKey = getMonthKey(year, month);
        // A cached month only redraws its dots, with no request and no progress indicator.
        if (monthCourseMap.get(monthKey) != null) {
            updateCalendar(monthKey);
            return;
        }

        // Each reply handler hides this first, whether or not the call succeeded.
        showProgress(true);

        if (isTest) {
            mDisposables.add(ApiService.getInstance()
                    .getApi()
                    .getTestSchedule(month, year, tz.getID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((response, throwable) -> {
                        showProgress(false);
                        // When handleApiSuccess reports failure, the body is not read and the
                        // cache gets no entry for this month.
                        if (!handleApiSuccess(response, throwable)) {
                            return;
                        }

                        try {
                            setCourseData(monthKey, response.body().getData());

                            // Only the first load after start or refresh fills the list, for
                            // targetCalendar's day, which is today.
                            if (!isInit) {
                                isInit = true;
                                updateRecycler(targetCalendar.get(Calendar.YEAR),
                                        targetCalendar.get(Calendar.MONTH) + 1,
                                        targetCalendar.get(Calendar.DATE));
                            }
                        } catch (Exception e) {
                            // Parse errors and missing data are only logged. The part-filled month
                            // is dropped from the cache, so the next visit requests it again.
                            e.printStackTrace();
                            monthCourseMap.remove(monthKey);
                        }
                    }));
        } else {
            // Handled the same way as the test branch above; only the endpoint differs.
            mDisposables.add(ApiService.getInstance()
                    .getApi()
                    .getSchedule(month, year, tz.getID())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((response, throwable) -> {
                        showProgress(false);
                        if (!handleApiSuccess(response, throwable)) {
                            return;
                        }

                        try {
                            setCourseData(monthKey, response.body().getData());

                            if (!isInit) {
                                isInit = true;
                                updateRecycler(targetCalendar.get(Calendar.YEAR),
                                        targetCalendar.get(Calendar.MONTH) + 1,
                                        targetCalendar.get(Calendar.DATE));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            monthCourseMap.remove(monthKey);
                        }
                    }));
        }

    }

    /**
     * Groups courses by the day of their parsed start time into this month's map, then marks those
     * days. The month entry is created before parsing. A ParseException part-way therefore leaves
     * a partly filled month, which the caller drops, and updateCalendar is skipped.
     */
    private void setCourseData(String monthKey, ArrayList<ScheduleCourse> courses) throws ParseException {
        HashMap<String, ArrayList<ScheduleCourse>> monMap = monthCourseMap.get(monthKey);
        if (monMap == null) {
            monMap = new HashMap<>();
            monthCourseMap.put(monthKey, monMap);
        }
        // A reply holds the whole month, so a second reply for it (a refresh's and a month
        // change's) replaces the first instead of adding its courses again.
        monMap.clear();

        for (ScheduleCourse course : courses) {
            // The parsed start time decides the day key; a value that cannot be parsed throws and
            // stops the loop.
            Date d = Constants.SERVER_SDF.parse(course.getStartAt());
            String dateStr = Constants.SCHEDULE_MAP_DATE_FORMAT.format(d);

            ArrayList<ScheduleCourse> dayCourseList = monMap.get(dateStr);
            if (dayCourseList == null) {
                dayCourseList = new ArrayList<>();
                monMap.put(dateStr, dayCourseList);
            }
            // Within a day, courses keep the order of the reply.
            dayCourseList.add(course);
        }
        updateCalendar(monthKey);
    }

    private void updateCalendar(String monthKey) {

        // Callers pass only keys just stored or already found in the cache, so tmp is set.
        HashMap<String, ArrayList<ScheduleCourse>> tmp = monthCourseMap.get(monthKey);

        Iterator<String> itr = tmp.keySet().iterator();

        ArrayList<CalendarDay> calendarDays = new ArrayList<>();
        // getMonthKey joins year and month with a dash, so the split gives both numbers back as
        // text.
        String[] monthKeys = monthKey.split("-");
        String y = monthKeys[0];
        String m = monthKeys[1];

        // Each day key becomes one CalendarDay; a key such as "05" parses to 5.
        while (itr.hasNext()) {
            String dateStr = itr.next();
            CalendarDay day = CalendarDay.from(Integer.parseInt(y), Integer.parseInt(m), Integer.parseInt(dateStr));
            calendarDays.add(day);
        }

        EventDecorator ed = new EventDecorator(this, calendarDays);

        // Each call adds a new EventDecorator with the selector added after it; only the refresh
        // path removes decorators.
        calendarView.addDecorators(ed, mySelectorDecorator);
        // Requests a redraw so the new marks appear.
        calendarView.postInvalidate();

    }

    private void updateRecycler(int year, int month, int day) {

        // month is 1-based here, as in doApiGetCalendar.
        String monthKey = getMonthKey(year, month);
        HashMap<String, ArrayList<ScheduleCourse>> monthCourseMap = this.monthCourseMap.get(monthKey);
        // A month not loaded yet, or dropped after a parse error, shows an empty list.
        if (monthCourseMap == null) {
            scheduleCourseAdapter.clear();
            return;
        }

        // Day keys have two digits, so day 5 is looked up as "05".
        ArrayList<ScheduleCourse> dayCourseList = monthCourseMap.get(String.format("%02d", day));
        if (dayCourseList == null) {
            scheduleCourseAdapter.clear();
            return;
        }

        scheduleCourseAdapter.addItems(dayCourseList);
    }


    private String getMonthKey(int year, int month) {
        // The month is not zero-padded, and callers must pass it 1-based, so month 7 yields the
        // year, a dash and 7.
        return year + "-" + month;
    }

    /**
     * timeId receives the course's lesson time ID. Both branches store the RtcInfo and then check
     * permissions.
     */
    private void getRtcInfo(int courseId, int timeId) {

        // Both reply handlers hide this again before doing anything else.
        showProgress(true);

        if (isTest) {
            mDisposables.add(ApiService.getInstance()
                    .getApi()
                    .getTestRtcInfo(courseId, timeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((response, throwable) -> {
                        showProgress(false);
                        if (!handleApiSuccess(response, throwable)) {
                            return;
                        }

                        // The reply's data replaces any earlier RtcInfo.
                        mRtcInfo = response.body().getData();
                        checkPermission();
                    }));
        } else {
            mDisposables.add(ApiService.getInstance()
                    .getApi()
                    .getRtcInfo(courseId, timeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((response, throwable) -> {
                        showProgress(false);
                        if (!handleApiSuccess(response, throwable)) {
                            return;
                        }

                        mRtcInfo = response.body().getData();
                        checkPermission();

                    }));
        }

    }

    private void checkPermission() {

        boolean isAllPermission = true;
        // The loop stops at the first permission not yet granted; an empty PERMISSIONS array
        // leaves isAllPermission true.
        for (String permission : PERMISSIONS) {
            if (!permissionGranted(permission)) {
                isAllPermission = false;
                break;
            }
        }

        if (isAllPermission) {
            goLiveActivity();
        } else {
            requestPermissions();
        }
    }

    /**
     * Requires mRtcInfo and mCourse from the last tap. Request code REQUEST_LIVE is matched in
     * onActivityResult.
     */
    private void goLiveActivity() {
        Bundle bundle = new Bundle();
        // Token and channel come from the RTC reply, and the course fields from mCourse.
        bundle.putString(BUNDLE_RTC_TOKNEN, mRtcInfo.getRtcToken());
        bundle.putString(BUNDLE_RTC_CHANNEL, mRtcInfo.getChannel());

        // The course ID goes under the literal key "BUNDLE_DATA" rather than a constant.
        bundle.putInt("BUNDLE_DATA", mCourse.getId());
        bundle.putInt(BUNDLE_TIME_ID, mCourse.getLessonTimeId());
        bundle.putString(BUNDLE_CHANNEL, mCourse.getChannel());
        bundle.putString(BUNDLE_EVENT, mCourse.getEvent());
        bundle.putString(BUNDLE_JOIN_EVENT, mCourse.getJoinEvent());
        bundle.putBoolean(BUNDLE_LIVE, mCourse.isLive());

        bundle.putInt(BUNDLE_SHOW_NUM, mRtcInfo.getShowNum());
        bundle.putString(BUNDLE_LIVE_NOW, mRtcInfo.getNow());
        bundle.putString(BUNDLE_LIVE_START, mRtcInfo.getStartAt());

        launchClassExtraForResult(LiveActivity.class, bundle, REQUEST_LIVE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a live screen closed with RESULT_CANCELED, shows nothing.
        if (resultCode != RESULT_OK) {
            return;
        }

        switch (requestCode) {
            case REQUEST_LIVE:
                showAlert(R.string.course_end_content);
                break;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // For request code PERMISSION_REQ_CODE, a single denied permission shows a toast and the
        // live screen is not opened.
        switch (requestCode) {
            case PERMISSION_REQ_CODE:
                // An interrupted request gives no results, which grants nothing.
                boolean isAllPermission = grantResults.length > 0;
                // The loop stops at the first denial, so reaching its end means every result was
                // granted.
                for (int grantResult : grantResults) {
                    if (grantResult == PackageManager.PERMISSION_GRANTED) {
                        isAllPermission = true;
                    } else {
                        isAllPermission = false;
                        break;
                    }
                }

                if (isAllPermission) {
                    goLiveActivity();
                } else {
                    Toast.makeText(this, R.string.need_necessary_permissions, Toast.LENGTH_LONG).show();
                }
                break;
        }
    }

    /**
     * Styles the days in its dates set with a red circle as the selection background, a white dot
     * of radius 5 and white text. dates starts empty and changes only through update.
     */
    public class MySelectorDecorator implements DayViewDecorator {

        private final Drawable drawable;
        private HashSet<CalendarDay> dates = new HashSet<>();

        public MySelectorDecorator(Activity context) {
            this.drawable = context.getResources().getDrawable(R.drawable.circle_image_red);
        }

        /**
         * Swaps in a new set built from days; duplicate days collapse into one entry.
         */
        public void update(Collection<CalendarDay> days) {
            dates.clear();
            dates = new HashSet<>(days);
        }

        @Override
        public boolean shouldDecorate(CalendarDay day) {
            // Membership is decided by CalendarDay equality.
            return dates.contains(day);
        }

        @Override
        public void decorate(DayViewFacade view) {
            view.setSelectionDrawable(drawable);
            view.addSpan(new DotSpan(5, Color.WHITE));
            view.addSpan(new ForegroundColorSpan(Color.WHITE));
        }
    }
}

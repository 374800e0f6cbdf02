/*
 * Robolectric tests that log a member in through LoginActivity against the stub server and check
 * what the logged-in screens show: the recent-lessons home, the assistant list, the schedule
 * calendar, the ad-course screens, the notifications and the course detail. Each test starts the
 * server in setUp, gets the home from login, then reaches other screens by clicking bottom-menu
 * entries or rows and taking the next started activity from AppDriver. liveIntent and
 * assertLessonOneLive share the check that a row opens lesson 1's live class. serverMonth reads
 * the same month straight from the server with the app's stored access token, so the calendar's
 * dots and day lists can be compared with what the server sends.
 */
package com.fenroro.course;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.OpenableColumns;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenroro.course.activities.NotificationActivity;
import com.fenroro.course.activities.adcourse.AdCourseActivity;
import com.fenroro.course.activities.assistant.AssistantActivity;
import com.fenroro.course.activities.course.CourseDetailActivity;
import com.fenroro.course.activities.live.LiveActivity;
import com.fenroro.course.activities.recent.RecentActivity;
import com.fenroro.course.activities.schedule.ScheduleActivity;
import com.fenroro.course.activities.setting.ChangePasswordActivity;
import com.fenroro.course.activities.setting.records.ReplayDetailActivity;
import com.fenroro.course.activities.unauth.LoginActivity;
import com.fenroro.course.fragment.CourseListFragment;
import com.fenroro.course.utils.FileUtil;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.spans.DotSpan;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The lists of a logged-in member and the course detail, and the schedule's month and day keys,
 * driven from LoginActivity against the stub server.
 */
@RunWith(RobolectricTestRunner.class)
public class ListJobsTest {
    /**
     * Title of the lesson that heads most lists here and whose live class the tests open;
     * assertLessonOneLive expects its id 1 and channel "lesson.1".
     */
    private static final String LESSON_1 = "Spoken English A1";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts with the server AppDriver starts rather than
        // with state left by an earlier test.
        AppDriver.startServer();
    }

    @Test
    public void recentLessonsShowTheStudentAndOpenTheLiveClass() throws Exception {
        // memberType 1 is a student, so login also picks the second country entry before typing
        // the phone number.
        RecentActivity home = login(1, "912345678", "secret123");
        assertEquals("Hello, Ming Chen", text(home, R.id.txt_username));
        // This student's home hides the assistant entry, while account 911222333 in
        // assistantLessonsOpenTheLiveClass can use it.
        assertEquals(View.GONE, home.findViewById(R.id.ll_bottom_assistant).getVisibility());
        RecyclerView list = home.findViewById(R.id.recycler_recent);
        assertRows(list, Arrays.asList(LESSON_1, "Business Chinese", "Travel Japanese"));
        assertEquals("Lily Wang", text(list.getChildAt(0), R.id.txt_target_name));

        list.getChildAt(0).performClick();
        // 101 is the lesson time id the live intent must carry for the running session of lesson
        // 1.
        assertLessonOneLive(liveIntent(home), 101);
    }

    @Test
    public void teacherWithDefaultPasswordIsSentToChangeIt() throws Exception {
        // memberType 0 is a teacher, so login leaves the country spinner alone and the account is
        // not a phone number.
        RecentActivity home = login(0, "teacher01", "changeme");
        assertEquals("Hello, Lily Wang", text(home, R.id.txt_username));
        assertEquals(View.GONE, home.findViewById(R.id.ll_bottom_ad_course).getVisibility());
        // After the home, the next started screen must be the password change, because this
        // teacher still has the default password.
        assertTrue(AppDriver.next() instanceof ChangePasswordActivity);

        RecyclerView list = home.findViewById(R.id.recycler_recent);
        assertRows(list, Collections.singletonList(LESSON_1));
        assertEquals("Ming Chen, Li Na", text(list.getChildAt(0), R.id.txt_target_name));

        // Once per run: the home opened again from the menu asks no more.
        home.findViewById(R.id.ll_bottom_home).performClick();
        // Clicking home in the menu starts a new RecentActivity; after 300 ms of settling no
        // further activity may have started, so the password prompt is not repeated.
        assertTrue(AppDriver.next() instanceof RecentActivity);
        AppDriver.settle(300);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void assistantLessonsOpenTheLiveClass() throws Exception {
        RecentActivity home = login(1, "911222333", "secret123");
        home.findViewById(R.id.ll_bottom_assistant).performClick();
        AssistantActivity screen = AppDriver.next();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertRows(list, Arrays.asList(LESSON_1, "Business Chinese"));

        list.getChildAt(0).performClick();
        assertLessonOneLive(liveIntent(screen), 101);
    }

    @Test
    public void scheduleMarksLessonDaysListsTodayAndOpensTheLiveClass() throws Exception {
        ScheduleActivity screen = schedule();
        MaterialCalendarView calendar = screen.findViewById(R.id.calendar_view);
        RecyclerView list = screen.findViewById(R.id.recycler_calendar);
        Calendar today = Calendar.getInstance();
        int y = today.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0 while serverMonth and CalendarDay use 1-based months; for
        // example, March gives 2 here and 3 after the +1.
        int m = today.get(Calendar.MONTH) + 1;
        Map<Integer, List<String>> lessons = serverMonth(y, m);
        // dottedDays maps a dot outside the shown month to -1, so the sets only match when exactly
        // the server's lesson days of this month carry dots.
        assertTrue(AppDriver.waitFor(() -> dottedDays(calendar, y, m).equals(lessons.keySet())));
        // A day with no lessons expects an empty list, not a missing one.
        List<String> todays = lessons.getOrDefault(today.get(Calendar.DATE), Collections.emptyList());
        assertRows(list, todays);

        // Pulled to refresh while the next month shows: today's month and lessons again, each once.
        arrow(calendar, ">");
        // Waits until the latest dialog is no longer showing, so the refresh is not fired while
        // the next month's load is still pending.
        assertTrue(AppDriver.waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()));
        // The refresh listener is private in SwipeRefreshLayout; reflection fetches it so
        // onRefresh can be called directly instead of simulating a swipe.
        java.lang.reflect.Field refresh = SwipeRefreshLayout.class.getDeclaredField("mListener");
        refresh.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) refresh.get(screen.findViewById(R.id.swipe_layout))).onRefresh();
        // The refresh must bring back today's month and today's lessons without adding a second
        // copy of each row.
        assertRows(list, todays);
        AppDriver.settle(500);
        dayCell(calendar, today).performClick();
        // Clicking today's cell after the refresh must still give each lesson once.
        assertRows(list, todays);

        // Lesson 1's running session began 10 minutes ago (the day before, just after midnight).
        Calendar start = Calendar.getInstance();
        // Ten minutes back can cross midnight and the month; for example, at 00:05 on the 1st the
        // session started late on the last day of the previous month, so the calendar is moved
        // back one month first.
        start.add(Calendar.MINUTE, -10);
        if (start.get(Calendar.MONTH) != today.get(Calendar.MONTH)) {
            arrow(calendar, "<");
        }
        TextView day = dayCell(calendar, start);
        // Waits until that day's cell carries the lesson dot before clicking it.
        assertTrue(AppDriver.waitFor(() -> dotted(day)));
        day.performClick();
        assertTrue(AppDriver.waitFor(() -> rows(list).contains(LESSON_1)));
        // The running lesson may not be the first row that day, so its row is found by title.
        list.getChildAt(rows(list).indexOf(LESSON_1)).performClick();
        assertLessonOneLive(liveIntent(screen), 101);
    }

    /**
     * Month keys (1-based, unpadded) and day keys ("05") must meet for every day the calendar
     * shows: fetched months, a cached month shown again, and both sides of a month boundary.
     */
    @Test
    public void scheduleGroupsEachMonthsLessonsByDay() throws Exception {
        ScheduleActivity screen = schedule();
        MaterialCalendarView calendar = screen.findViewById(R.id.calendar_view);
        RecyclerView list = screen.findViewById(R.id.recycler_calendar);
        Calendar month = Calendar.getInstance();
        // Starting from day 1 keeps the month arithmetic exact: adding a month to the 31st would
        // clamp to the 28th–30th, and the later day loop would then begin from the wrong date.
        month.set(Calendar.DATE, 1);
        boolean singleDigitDay = false;
        // Moves: the current month, the next one, back to the current (already loaded, shown
        // again), then the previous one, so a month boundary is crossed in both directions.
        for (int move : new int[]{0, 1, -1, -1}) {
            if (move != 0) {
                arrow(calendar, move > 0 ? ">" : "<");
                month.add(Calendar.MONTH, move);
            }
            int y = month.get(Calendar.YEAR);
            int m = month.get(Calendar.MONTH) + 1;
            Map<Integer, List<String>> lessons = serverMonth(y, m);
            // y and m are fresh locals in each pass, so the lambda polls with the month shown in
            // that pass.
            assertTrue("dots of " + y + "-" + m, AppDriver.waitFor(() -> dottedDays(calendar, y, m).equals(lessons.keySet())));
            // getActualMaximum gives the month's length, 28 to 31, so every day of the shown month
            // is clicked and checked.
            for (int d = 1; d <= month.getActualMaximum(Calendar.DAY_OF_MONTH); d++) {
                Calendar date = (Calendar) month.clone();
                date.set(Calendar.DATE, d);
                dayCell(calendar, date).performClick();
                AppDriver.settle(1);
                // The message names the failing date, as year-month-day, when the list differs
                // from the server's lessons for that day.
                assertEquals(y + "-" + m + "-" + d, lessons.getOrDefault(d, Collections.emptyList()), rows(list));
            }
            // Records whether any checked month had a lesson on days 1–9, where a padded day key
            // such as "05" and an unpadded number must still meet.
            singleDigitDay |= lessons.keySet().stream().anyMatch(d -> d < 10);
        }
        // Without such a day the key-format check above would pass without testing anything, so
        // the seed data must provide one.
        assertTrue("the seed puts a lesson on a day before the 10th", singleDigitDay);
    }

    @Test
    public void adCoursesShowCoursesSetsTheirDetailsAndTheFirstAgent() throws Exception {
        RecentActivity home = login(1, "912345678", "secret123");
        home.findViewById(R.id.ll_bottom_ad_course).performClick();
        AdCourseActivity screen = AppDriver.next();

        // fragmentList finds the normal-course list by the fragment tag AdCourseActivity defines.
        RecyclerView courses = fragmentList(screen, AdCourseActivity.AD_NORMAL_FRAGMENT);
        assertTrue(AppDriver.waitFor(() -> !rows(courses).isEmpty()));
        assertEquals("Piano Basics", rows(courses).get(0));
        // The adapter's count covers every row, not only those on screen; this list has two
        // courses.
        assertEquals(2, courses.getAdapter().getItemCount());
        // txt_next opens the course detail inside the same activity; back then removes it, so the
        // intro view is gone.
        courses.getChildAt(0).findViewById(R.id.txt_next).performClick();
        assertEquals("Piano Basics", text(screen, R.id.txt_course_name));
        assertEquals("Reading notes and playing your first songs.", text(screen, R.id.txt_course_intro));
        // The detail shows one child per course time; Piano Basics has two.
        assertEquals(2, ((ViewGroup) screen.findViewById(R.id.ll_course_time)).getChildCount());
        screen.onBackPressed();
        assertNull(screen.findViewById(R.id.txt_course_intro));

        screen.findViewById(R.id.btn_set_course).performClick();
        RecyclerView sets = fragmentList(screen, AdCourseActivity.AD_SET_FRAGMENT);
        assertTrue(AppDriver.waitFor(() -> !rows(sets).isEmpty()));
        assertEquals("Spring Bundle", rows(sets).get(0));
        assertEquals(2, sets.getAdapter().getItemCount());
        sets.getChildAt(0).findViewById(R.id.txt_next).performClick();
        // The set's three times under their two courses.
        LinearLayout blocks = screen.findViewById(R.id.ll_course);
        // Each course of the set gets its own block: two blocks, holding 2 and 1 times, which
        // makes the set's three times.
        assertEquals(2, blocks.getChildCount());
        assertEquals("Piano Basics", text(blocks.getChildAt(0), R.id.txt_course_name));
        assertEquals(2, ((ViewGroup) blocks.getChildAt(0).findViewById(R.id.ll_course_time)).getChildCount());
        assertEquals("Drawing for Kids", text(blocks.getChildAt(1), R.id.txt_course_name));
        assertEquals(1, ((ViewGroup) blocks.getChildAt(1).findViewById(R.id.ll_course_time)).getChildCount());
        screen.onBackPressed();
        assertNull(screen.findViewById(R.id.ll_course));

        screen.findViewById(R.id.txt_register).performClick();
        // The agent view appears only after the register click's reply, so it is polled for before
        // its name is read.
        assertTrue(AppDriver.waitFor(() -> screen.findViewById(R.id.txt_agent_name) != null));
        assertEquals("Kaohsiung Classroom", text(screen, R.id.txt_agent_name));

        // Recreated, as on rotation: one copy of each list, not the restored ones beside new ones,
        // and no reply reaches a restored list once it is gone (RxJava hands such crashes on here).
        List<Throwable> crashes = new ArrayList<>();
        // Errors RxJava cannot deliver go to this handler instead of being rethrown, so a reply
        // reaching a destroyed list is collected and the empty-list assert reports it; reset in
        // finally keeps the handler from outliving the test.
        RxJavaPlugins.setErrorHandler(crashes::add);
        try {
            // setup then recreate rebuilds the activity with its saved state, much as a rotation
            // does.
            AdCourseActivity again = Robolectric.buildActivity(AdCourseActivity.class).setup().recreate().get();
            assertTrue(AppDriver.waitFor(() -> !rows(fragmentList(again, AdCourseActivity.AD_NORMAL_FRAGMENT)).isEmpty()));
            AppDriver.settle(300);
            // Exactly two children in the container means the restored fragments were not joined
            // by new copies.
            assertEquals(2, ((ViewGroup) again.findViewById(R.id.fl_container)).getChildCount());
            assertEquals(Collections.emptyList(), crashes);
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void notificationsLoadPageAfterPageFromTheBottomMenu() throws Exception {
        RecentActivity home = login(1, "912345678", "secret123");
        home.findViewById(R.id.ll_bottom_notification).performClick();
        NotificationActivity screen = AppDriver.next();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.waitFor(() -> !rows(list).isEmpty()));
        // The first row is the newest notification.
        assertEquals("Spoken English A1 starts in 10 minutes.", rows(list).get(0));

        // 23 notifications, 10 a page: scrolling down loads pages 2 and 3, and no more.
        assertTrue(AppDriver.waitFor(() -> {
            list.scrollBy(0, 3000);
            List<String> shown = rows(list);
            return !shown.isEmpty() && shown.get(shown.size() - 1).equals("Welcome! Your account is ready.");
        }));
        AppDriver.settle(300);
        // After settling, the count must still be 23 (10 + 10 + 3), so scrolling at the end asked
        // for no fourth page.
        assertEquals(23, list.getAdapter().getItemCount());
        list.getChildAt(0).performClick();
        // Tapping a notification must not close the screen.
        assertFalse(screen.isFinishing());
    }

    @Test
    public void courseDetailShowsInfoSessionsAndOpensADownloadedHandout() throws Exception {
        RecentActivity home = login(1, "912345678", "secret123");
        // No screen hosts CourseListFragment: it goes into the logged-in home with its tag.
        home.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, CourseListFragment.getInstance(1), "LEARNING_FRAGMENT").commitNow();
        RecyclerView learning = home.getSupportFragmentManager().findFragmentByTag("LEARNING_FRAGMENT").getView().findViewById(R.id.recycler_view);
        assertRows(learning, Arrays.asList(LESSON_1, "Business Chinese"));
        learning.getChildAt(0).performClick();
        CourseDetailActivity detail = AppDriver.next();
        assertTrue(AppDriver.waitFor(() -> LESSON_1.equals(text(detail, R.id.header_txt_title))));
        assertEquals("Everyday conversation for beginners: greetings, shopping, travel.", text(detail, R.id.txt_course_des));
        assertEquals("Spoken English", text(detail, R.id.txt_teacher_des));

        detail.findViewById(R.id.btn_tab_course).performClick();
        RecyclerView sessions = fragmentList(detail, CourseDetailActivity.TAB_COURSE_FRAGMENT);
        // Only some session rows may be on screen, so at least 3 are waited for while the adapter
        // must hold all 5.
        assertTrue(AppDriver.waitFor(() -> rows(sessions).size() >= 3));
        assertEquals(5, sessions.getAdapter().getItemCount());
        // A session row's title ends with its position and the total, here 1 of 5.
        assertTrue(rows(sessions).get(0).endsWith("\n1/5"));
        sessions.getChildAt(2).performClick(); // the running session: no recording
        // The running session has no recording, so tapping it shows this alert instead of a
        // replay.
        assertEquals(detail.getString(R.string.course_detail_course_no_history), alertText());
        sessions.getChildAt(1).performClick(); // last week's session, recorded
        Intent replay = nextIntent();
        assertEquals(ReplayDetailActivity.class.getName(), replay.getComponent().getClassName());
        // The recorded session opens the replay screen with id 104.
        assertEquals(104, replay.getIntExtra("BUNDLE_ID", 0));

        detail.findViewById(R.id.btn_tab_announce).performClick();
        RecyclerView handouts = fragmentList(detail, CourseDetailActivity.TAB_ANNOUNCE_FRAGMENT);
        assertRows(handouts, Arrays.asList("week1.pdf", "week2.pdf"));
        TextView button = handouts.getChildAt(0).findViewById(R.id.btn_download);
        assertEquals("Download", button.getText().toString());
        button.performClick();
        // After the download finishes, the same button reads "Open".
        assertTrue(AppDriver.waitFor(() -> "Open".equals(text(handouts.getChildAt(0), R.id.btn_download))));
        handouts.getChildAt(0).findViewById(R.id.btn_download).performClick();
        Intent open = nextIntent();
        assertEquals(Intent.ACTION_VIEW, open.getAction());
        assertEquals("application/pdf", open.getType());
        // The viewer gets a content URI from the app's FileProvider authority, not a file path.
        assertEquals("com.fenroro.course.fileprovider", open.getData().getAuthority());
        // The viewer gets the downloaded PDF through the FileProvider.
        File saved = FileUtil.getExternalAnnounceFile(detail, "1", "week1.pdf");
        // The first four bytes of a PDF file are "%PDF", which shows that the saved file is the
        // downloaded document.
        assertEquals("%PDF", new String(Files.readAllBytes(saved.toPath()), 0, 4, StandardCharsets.US_ASCII));
        // Querying the URI returns the provider's name and size columns; the size must equal the
        // saved file's length.
        try (Cursor c = detail.getContentResolver().query(open.getData(), null, null, null, null)) {
            assertTrue(c.moveToFirst());
            assertEquals("week1.pdf", c.getString(c.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(saved.length(), c.getLong(c.getColumnIndex(OpenableColumns.SIZE)));
        }
    }

    // ---------------------------------------------------------------- helpers

    /** Logs in through LoginActivity (memberType 0 teacher, 1 student on +886) and returns the home. */
    static <T extends Activity> T login(int memberType, String account, String password) {
        // BUNDLE_DATA tells LoginActivity which kind of member logs in.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("BUNDLE_DATA", memberType);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        // Only students choose a country; entry 1 is +886, and settling lets the selection apply
        // before the account is typed.
        if (memberType == 1) {
            ((Spinner) login.findViewById(R.id.sp_country_type)).setSelection(1);
            AppDriver.settle(100);
        }
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_next).performClick();
        // The caller's assignment fixes T, so each test gets the home as the type it needs.
        return AppDriver.next();
    }

    static ScheduleActivity schedule() {
        // The schedule is reached by a student through the bottom menu's calendar entry.
        RecentActivity home = login(1, "912345678", "secret123");
        home.findViewById(R.id.ll_bottom_calendar).performClick();
        return AppDriver.next();
    }

    /** Answers the permission request with Allow and returns the live class the screen starts. */
    static Intent liveIntent(Activity screen) {
        ShadowActivity shadow = shadowOf(screen);
        // The screen asks for permissions before it starts the live class; that request is waited
        // for and then allowed.
        assertTrue(AppDriver.waitFor(() -> shadow.getLastRequestedPermission() != null));
        AppDriver.allowPermissions(screen);
        // A one-element array lets the polling lambda keep the entry it took; each poll takes the
        // next started-for-result entry, and one without a component is passed over.
        ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
        assertTrue(AppDriver.waitFor(() -> (started[0] = shadow.getNextStartedActivityForResult()) != null
                && started[0].intent.getComponent() != null));
        // The live class is started for a result with request code 104.
        assertEquals(104, started[0].requestCode);
        assertEquals(LiveActivity.class.getName(), started[0].intent.getComponent().getClassName());
        return started[0].intent;
    }

    static void assertLessonOneLive(Intent live, int timeId) {
        Bundle extras = live.getExtras();
        assertEquals(1, extras.getInt("BUNDLE_DATA"));
        assertEquals(timeId, extras.getInt("BUNDLE_TIME_ID"));
        assertEquals("lesson.1", extras.getString("BUNDLE_CHANNEL"));
        assertEquals("ChatBroadcast", extras.getString("BUNDLE_EVENT"));
        assertEquals("JoinBroadcast", extras.getString("BUNDLE_JOIN_EVENT"));
        assertTrue(extras.getBoolean("BUNDLE_LIVE"));
        // 20 is lesson 1's show_num.
        assertEquals(20, extras.getInt("BUNDLE_SHOW_NUM"));
        // Tokens and channels are only checked to be present, and the start and current times only
        // to be non-null, since their values vary.
        assertFalse(extras.getString("BUNDLE_RTC_TOKNEN").isEmpty());
        assertFalse(extras.getString("BUNDLE_RTC_CHANNEL").isEmpty());
        assertNotNull(extras.getString("BUNDLE_LIVE_START"));
        assertNotNull(extras.getString("BUNDLE_LIVE_NOW"));
    }

    /** The next intent the app started (a screen of its own or another app's). */
    static Intent nextIntent() {
        Intent[] started = new Intent[1];
        // Polls the application's started-activity queue, which includes other apps' intents such
        // as ACTION_VIEW for the handout.
        assertTrue(AppDriver.waitFor(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null));
        return started[0];
    }

    static String alertText() {
        // Waits until the latest dialog is a MaterialDialog with a content view before reading its
        // message.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog
                && ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView() != null));
        return ((MaterialDialog) ShadowDialog.getLatestDialog()).getContentView().getText().toString();
    }

    static RecyclerView fragmentList(androidx.fragment.app.FragmentActivity screen, String tag) {
        // findFragmentByTag returns null for an unknown tag, so a missing fragment fails here with
        // a NullPointerException.
        return screen.getSupportFragmentManager().findFragmentByTag(tag).getView().findViewById(R.id.recycler_view);
    }

    static void assertRows(RecyclerView list, List<String> expected) {
        // The waitFor result is ignored; the assertEquals after it reports the actual rows when
        // the wait times out.
        AppDriver.waitFor(() -> rows(list).equals(expected));
        assertEquals(expected, rows(list));
    }

    /** The titles of the list's rows on screen. */
    static List<String> rows(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // Only child views on screen are read, so rows scrolled off are not included; tests check
        // totals through the adapter instead.
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children without a txt_title view, such as other view types in the list, are
            // skipped.
            TextView title = list.getChildAt(i).findViewById(R.id.txt_title);
            if (title != null) {
                titles.add(title.getText().toString());
            }
        }
        return titles;
    }

    static String text(Object root, int id) {
        // Accepts an Activity or a View as the root; a missing id gives null rather than failing.
        View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
        return view == null ? null : ((TextView) view).getText().toString();
    }

    /** The server's lessons of the member in a month, by day of month, as GET calendar sends them. */
    static Map<Integer, List<String>> serverMonth(int year, int month) throws Exception {
        // The path is appended directly to course.api.url, so that property must end with a slash;
        // the month is 1-based and not padded.
        URL url = new URL(System.getProperty("course.api.url") + "api/common/calendar/" + month + "/" + year
                + "?timezone=" + TimeZone.getDefault().getID());
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        connection.setRequestProperty("Accept", "application/json");
        // Uses the access token the app stored at login, so the server returns the same member's
        // lessons as the screen shows.
        connection.setRequestProperty("Authorization", "Bearer "
                + SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getAccessToken());
        // A TreeMap keeps days in order; its keySet equals dottedDays' TreeSet when both hold the
        // same numbers.
        Map<Integer, List<String>> days = new TreeMap<>();
        try (InputStreamReader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
            for (JsonElement item : new JsonParser().parse(reader).getAsJsonObject().getAsJsonArray("data")) {
                JsonObject lesson = item.getAsJsonObject();
                // Characters 8 and 9 of the yyyy-MM-dd prefix are the day; a day field of "05"
                // parses to 5.
                int day = Integer.parseInt(lesson.get("start_at").getAsString().substring(8, 10));
                // Lessons on the same day share one list, in the order the server sends them.
                days.computeIfAbsent(day, k -> new ArrayList<>()).add(lesson.get("name").getAsString());
            }
        }
        return days;
    }

    static List<TextView> textViews(View root, Predicate<TextView> which) {
        // Walks the tree depth-first, a parent before its children, so get(0) in callers is the
        // first match in that order.
        List<TextView> found = new ArrayList<>();
        if (root instanceof TextView && which.test((TextView) root)) {
            found.add((TextView) root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                found.addAll(textViews(((ViewGroup) root).getChildAt(i), which));
            }
        }
        return found;
    }

    static TextView dayCell(MaterialCalendarView calendar, Calendar date) {
        // CalendarDay.from takes a 1-based month, hence the +1; calendar cells are tagged with
        // their CalendarDay.
        CalendarDay day = CalendarDay.from(date.get(Calendar.YEAR), date.get(Calendar.MONTH) + 1, date.get(Calendar.DATE));
        // get(0) throws when the date's cell is not in the shown grid.
        return textViews(calendar, v -> day.equals(v.getTag())).get(0);
    }

    static boolean dotted(TextView cell) {
        CharSequence text = cell.getText();
        // A lesson day's dot is a DotSpan in the cell's text, so a plain String text means no dot.
        return text instanceof Spanned && ((Spanned) text).getSpans(0, text.length(), DotSpan.class).length > 0;
    }

    /** The days of the shown month that carry the lesson dot. */
    static Set<Integer> dottedDays(MaterialCalendarView calendar, int year, int month) {
        Set<Integer> days = new TreeSet<>();
        for (TextView cell : textViews(calendar, v -> v.getTag() instanceof CalendarDay && dotted(v))) {
            CalendarDay day = (CalendarDay) cell.getTag();
            // Days of neighbouring months shown in the grid add -1, so a dot outside the shown
            // month makes the set differ from the server's days.
            days.add(day.getYear() == year && day.getMonth() == month ? day.getDay() : -1);
        }
        return days;
    }

    static void arrow(MaterialCalendarView calendar, String which) {
        // The month arrows are the text views whose whole text is "<" or ">"; the first such view
        // is clicked.
        textViews(calendar, v -> which.equals(v.getText().toString())).get(0).performClick();
    }
}

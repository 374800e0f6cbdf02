package com.fenroro.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenroro.course.activities.live.LiveActivity;
import com.fenroro.course.activities.recent.RecentActivity;
import com.fenroro.course.activities.setting.records.ReplayDetailActivity;
import com.fenroro.course.activities.setting.records.ReplayListActivity;
import com.fenroro.course.activities.unauth.DisplayLessonActivity;
import com.fenroro.course.activities.unauth.LoginActivity;
import com.fenroro.course.network.data.ChatRoomUser;
import com.fenroro.course.network.data.Message;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.SocketUtil;
import com.google.android.exoplayer2.ui.PlayerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import io.reactivex.Scheduler;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The live class and the replays, driven from the login screen through the app's own screens. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {
    static final String STUDENT = "912345678", VIP = "13800138000", TESTER = "987654321", PASSWORD = "secret123";

    /** Timers (Observable.timer runs on the computation scheduler) run this many times faster than the clock. */
    static volatile long timerSpeed = 1;
    static final Scheduler FAST = Schedulers.from(new ScheduledThreadPoolExecutor(1, r -> {
        Thread thread = new Thread(r, "fast-timers");
        thread.setDaemon(true);
        return thread;
    }) {
        @Override
        public ScheduledFuture<?> schedule(Runnable r, long delay, TimeUnit unit) {
            return super.schedule(r, unit.toMicros(delay) / timerSpeed, TimeUnit.MICROSECONDS);
        }

        @Override
        public <V> ScheduledFuture<V> schedule(Callable<V> c, long delay, TimeUnit unit) {
            return super.schedule(c, unit.toMicros(delay) / timerSpeed, TimeUnit.MICROSECONDS);
        }
    });

    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    // ---------------------------------------------------------------- helpers shared with LiveRulesTest

    /** A fresh server and a fresh app in English; timers run on FAST (reset RxJavaPlugins after the test). */
    static void freshApp() throws Exception {
        AppDriver.startServer();
        SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).setLanguage("en");
        timerSpeed = 1;
        RxJavaPlugins.setComputationSchedulerHandler(s -> FAST);
    }

    static String http(String method, String path, String token, String body) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("course.api.url") + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Accept", "application/json");
        c.setRequestProperty("Content-Type", "application/json");
        if (token != null) c.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream o = c.getOutputStream()) {
                o.write(body.getBytes("UTF-8"));
            }
        }
        int code = c.getResponseCode();
        return code + new Scanner(code < 400 ? c.getInputStream() : c.getErrorStream(), "UTF-8").useDelimiter("\\A").next();
    }

    static JSONObject json(String reply) throws Exception {
        return new JSONObject(reply.substring(3));
    }

    /** Logs a student, or teacher01, in over HTTP, as another device would; returns its access token. */
    static String token(boolean teacher, String account) throws Exception {
        String body = teacher ? "{\"email\":\"" + account + "\",\"password\":\"changeme\"}"
                : "{\"cellphone\":\"" + account + "\",\"password\":\"" + PASSWORD + "\"}";
        return json(http("POST", teacher ? "api/teachers/login" : "api/students/login", null, body))
                .getJSONObject("data").getJSONObject("token").getString("access_token");
    }

    /** The lesson time's chat as the server holds it (newest first, first page). */
    static String chats(String token) throws Exception {
        return http("GET", "api/common/lessons/1/times/101/chats", token, null);
    }

    /** Logs in through LoginActivity (member 0 teacher, 1 student; country 0 +86, 1 +886) and returns the home list. */
    static RecentActivity login(int member, int country, String account, String password) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("BUNDLE_DATA", member);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((Spinner) login.findViewById(R.id.sp_country_type)).setSelection(country);
        AppDriver.settle(100);
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        login.findViewById(R.id.btn_next).performClick();
        return AppDriver.next();
    }

    /** Taps the home list's first lesson (the running one), allows the permissions and returns the live class. */
    static LiveActivity openLive(RecentActivity recent) {
        // A teacher with a default password has also been sent to change it: not the screen under test.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        assertTrue(AppDriver.waitFor(() -> find(recent.findViewById(R.id.recycler_recent), "Spoken English A1") != null));
        row(find(recent.findViewById(R.id.recycler_recent), "Spoken English A1")).performClick();
        AppDriver.waitFor(() -> shadowOf(recent).getLastRequestedPermission() != null
                || shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        AppDriver.allowPermissions(recent);
        LiveActivity live = AppDriver.next();
        assertTrue(AppDriver.waitFor(() -> texts(live.findViewById(R.id.txt_viewer_count)).toString().contains(":")));
        return live;
    }

    /** Types into the chat and taps send. */
    static void send(Activity live, String text) {
        ((EditText) live.findViewById(R.id.edit_message)).setText(text);
        live.findViewById(R.id.btn_send).performClick();
    }

    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v != null && v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView && ((TextView) v).getText().length() > 0) out.add(((TextView) v).getText().toString());
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }

    static View find(View v, String text) {
        if (v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text)) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The list row that holds the view. */
    static View row(View v) {
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        return v;
    }

    /** A finger tap on the view, delivered to its list as touch events. */
    static void tap(View rowView) {
        ViewGroup list = (ViewGroup) rowView.getParent();
        float x = rowView.getLeft() + rowView.getWidth() / 2f, y = rowView.getTop() + rowView.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }

    /** The video tiles shown in the grid. */
    static int tiles(View v) {
        int n = v instanceof SurfaceView && v.isShown() ? 1 : 0;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += tiles(((ViewGroup) v).getChildAt(i));
        }
        return n;
    }

    static MaterialDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d instanceof MaterialDialog && d.isShowing() ? (MaterialDialog) d : null;
    }

    static String dialogText() {
        return dialog() == null ? null : dialog().getContentView().getText().toString();
    }

    // ---------------------------------------------------------------- live class

    @Test
    public void liveClassFromHomeList() throws Exception {
        String lina = token(false, "+86" + VIP);
        for (int i = 1; i <= 25; i++) http("POST", "api/common/lessons/1/times/101/chats", lina, "{\"message\":\"m" + i + "\"}");

        RecentActivity recent = login(1, 1, STUDENT, PASSWORD);
        LiveActivity live = openLive(recent);
        // Alone in the lesson: one member plus the lesson's show_num (20).
        assertTrue(AppDriver.waitFor(() -> texts(live.findViewById(R.id.txt_viewer_count)).contains(live.getString(R.string.live_viewer_count_format, 21))));
        // Joined: the server knows this member's RTC uid.
        assertTrue(http("GET", "api/common/lessons/1/chatroom", lina, null).contains("\"name\":\"Ming Chen\""));

        // Earlier pages: the newest 20 first, the older ones once the list is scrolled to its end.
        RecyclerView chat = live.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.waitFor(() -> find(chat, "Li Na : m25") != null));
        assertEquals(20, chat.getAdapter().getItemCount());
        for (int i = 0; i < 10 && find(chat, "Li Na : m1") == null; i++) {
            chat.scrollBy(0, -2000);
            AppDriver.waitFor(() -> chat.getAdapter().getItemCount() == 25);
        }
        assertTrue(find(chat, "Li Na : m1") != null);

        // The teacher's video arrives before the teacher has told the server; the join event names it.
        live.onUserJoined(555, 0);
        live.onFirstRemoteVideoDecoded(555, 640, 360, 0);
        View grid = live.findViewById(R.id.live_video_grid_layout);
        assertTrue(AppDriver.waitFor(() -> tiles(grid) == 1));
        assertTrue(find(grid, "Lily Wang") == null);
        http("POST", "api/common/lessons/1/join", token(true, "teacher01@example.com"), "{\"uid\":555}");
        assertTrue(AppDriver.waitFor(() -> find(grid, "Lily Wang") != null));

        // A second party in the lesson: it is counted, hears this student's message and is heard.
        List<Message> heard = new CopyOnWriteArrayList<>();
        SocketUtil other = new SocketUtil("students.2", "lesson.1", "ChatBroadcast", "JoinBroadcast", lina);
        other.setCallback(new SocketUtil.Callback() {
            public void onLeaveCourse() { }
            public void onReceive(Message message) { heard.add(message); }
            public void onLogout() { }
            public void onUpdateViewer(int amount) { }
            public void onUserJoin(ChatRoomUser user) { }
        });
        try {
            assertTrue(AppDriver.waitFor(() -> texts(live.findViewById(R.id.txt_viewer_count)).contains(live.getString(R.string.live_viewer_count_format, 22))));
            send(live, "hello class");
            assertTrue(AppDriver.waitFor(() -> heard.stream().anyMatch(m -> "hello class".equals(m.getMessage()) && m.getSenderId() == 1)));
            assertTrue(AppDriver.waitFor(() -> find(chat, "Ming Chen : hello class") != null));
            assertTrue(chats(lina).contains("\"message\":\"hello class\""));
            http("POST", "api/common/lessons/1/times/101/chats", lina, "{\"message\":\"hi Ming\"}");
            assertTrue(AppDriver.waitFor(() -> find(chat, "Li Na : hi Ming") != null));
            // The sender's own message: added from the send reply, its pushed copy skipped.
            assertEquals(1, Collections.frequency(texts(chat), "Ming Chen : hello class"));
        } finally {
            other.destroy();
        }

        // The teacher ends the lesson: the class closes and the home list tells so.
        http("PUT", "api/teachers/current/lessons/1/times/101/end", token(true, "teacher01@example.com"), null);
        assertTrue(AppDriver.waitFor(live::isFinishing));
        shadowOf(recent).receiveResult(live.getIntent(), shadowOf(live).getResultCode(), shadowOf(live).getResultIntent());
        assertEquals(recent.getString(R.string.course_end_content), dialogText());
    }

    @Test
    public void testModeDeletesBansAndUnbans() throws Exception {
        String lina = token(false, "+86" + VIP);
        String post = "api/common/lessons/1/times/101/chats";
        http("POST", post, lina, "{\"message\":\"spam\"}");
        LiveActivity live = openLive(login(1, 1, TESTER, PASSWORD));
        String tester = SharedPreferenceUtil.getInstance(live).getAccessToken();
        RecyclerView chat = live.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.waitFor(() -> find(chat, "Li Na : spam") != null));

        // A tap on the message offers its actions; banning stops the sender's messages.
        tap(row(find(chat, "Li Na : spam")));
        assertEquals("[" + live.getString(R.string.live_action_delete_message) + ", " + live.getString(R.string.live_action_ban_format, "Li Na") + "]",
                dialog().getItems().toString());
        pick(1);
        assertTrue(AppDriver.waitFor(() -> live.getString(R.string.live_ban_done_format, "Li Na").equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(http("POST", post, lina, "{\"message\":\"more spam\"}").startsWith("403"));

        tap(row(find(chat, "Li Na : spam")));
        pick(0);
        assertTrue(AppDriver.waitFor(() -> find(chat, "Li Na : spam") == null));
        assertFalse(chats(lina).contains("spam"));

        // The ban list: a tap unbans.
        live.findViewById(R.id.live_btn_ban).performClick();
        assertTrue(AppDriver.waitFor(() -> dialog() != null && find(dialog().getCustomView(), "Li Na") != null));
        row(find(dialog().getCustomView(), "Li Na")).performClick();
        assertTrue(AppDriver.waitFor(() -> live.getString(R.string.live_unban_done_format, "Li Na").equals(ShadowToast.getTextOfLatestToast())));
        assertTrue(http("GET", "api/test/lessons/1/times/101/bans", tester, null).contains("\"data\":[]"));
        assertTrue(http("POST", post, lina, "{\"message\":\"sorry\"}").startsWith("200"));

        // The same account logs in elsewhere: this one is logged out to the guest home.
        token(false, "+886" + TESTER);
        assertTrue(AppDriver.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null));
        assertTrue(AppDriver.next() instanceof DisplayLessonActivity);
        assertEquals("", SharedPreferenceUtil.getInstance(live).getAccessToken());
    }

    /** Taps an item of the latest dialog's list. */
    static void pick(int index) {
        MaterialDialog d = dialog();
        assertTrue(AppDriver.waitFor(() -> d.getRecyclerView().getChildCount() > index));
        d.getRecyclerView().getChildAt(index).performClick();
    }

    // ---------------------------------------------------------------- replays

    @Test
    public void replayFromSettings() throws Exception {
        RecentActivity recent = login(1, 1, STUDENT, PASSWORD);
        recent.findViewById(R.id.ll_bottom_setting).performClick();
        Activity settings = AppDriver.next();
        assertTrue(AppDriver.waitFor(() -> find(settings.findViewById(R.id.recycler_view), "Replays") != null));
        row(find(settings.findViewById(R.id.recycler_view), "Replays")).performClick();
        ReplayListActivity list = AppDriver.next();
        list.findViewById(R.id.btn_close).performClick(); // the first-visit hint overlay
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // Only the watchable ones: the replay whose viewing time ran out is not listed.
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 3));
        assertEquals("[Business Chinese, Spoken English A1, Grammar Workshop]", titles(rows));

        // Replay 104 was never opened: the first-time hint with its viewing limit, then the player.
        String date = ((TextView) rows.getChildAt(1).findViewById(R.id.txt_lesson_start)).getText().toString();
        rows.getChildAt(1).performClick();
        assertEquals(list.getString(R.string.video_record_hint_format, 60), dialogText());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        ReplayDetailActivity player = AppDriver.next();
        assertTrue(((PlayerView) player.findViewById(R.id.exoplayer)).getPlayer() != null);
        timerSpeed = 100000; // the hour of viewing time passes in a moment
        assertTrue(json(http("GET", "api/students/current/times?type=open", tokenOf(list), null)).getJSONArray("data")
                .getJSONObject(1).optString("review_start_at").length() > 0);

        // The viewing time runs out: the end alert closes the player and the replay leaves the list.
        assertTrue(AppDriver.waitFor(() -> list.getString(R.string.video_record_end_hint).equals(dialogText())));
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(player.isFinishing());
        shadowOf(list).receiveResult(player.getIntent(), shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 2));
        assertEquals("[Business Chinese, Grammar Workshop]", titles(rows));
        assertFalse(texts(rows).contains(date));
    }

    static String tokenOf(Activity a) {
        return SharedPreferenceUtil.getInstance(a).getAccessToken();
    }

    /** The titles of a lesson list's rows, top to bottom. */
    static String titles(RecyclerView rows) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) out.add(((TextView) rows.getChildAt(i).findViewById(R.id.txt_title)).getText().toString());
        return out.toString();
    }
}

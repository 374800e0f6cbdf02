package com.fenroro.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.fenroro.course.activities.live.LiveActivity;
import com.fenroro.course.activities.recent.RecentActivity;
import com.fenroro.course.activities.setting.records.ReplayDetailActivity;
import com.fenroro.course.activities.setting.records.ReplayListActivity;
import com.fenroro.course.ui.VideoGridContainer;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.Utils;
import com.google.android.exoplayer2.ui.PlayerView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;

import io.reactivex.plugins.RxJavaPlugins;

import static com.fenroro.course.LiveJobsTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the live class and the replays rest on: chat cooldown, no RTC engine, the replay resume hint, the four-tile grid, shrunk tiles. */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {
    @Before
    public void setUp() throws Exception {
        freshApp();
    }

    @After
    public void tearDown() {
        RxJavaPlugins.reset();
    }

    static boolean serverHas(String message) {
        try {
            return chats(SharedPreferenceUtil.getInstance(RuntimeEnvironment.getApplication()).getAccessToken())
                    .contains("\"message\":\"" + message + "\"");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /** A student waits 60 s between messages and a VIP 30 s; a teacher and a test-mode member send at once. */
    @Test
    public void chatSendCooldownByMember() {
        Object[][] members = {{1, 1, STUDENT, PASSWORD, 60}, {1, 0, VIP, PASSWORD, 30},
                {0, 0, "teacher01@example.com", "changeme", 0}, {1, 1, TESTER, PASSWORD, 0}};
        for (Object[] m : members) {
            String who = (String) m[2];
            int wait = (int) m[4];
            LiveActivity live = openLive(login((int) m[0], (int) m[1], who, (String) m[3]));
            TextView countdown = live.findViewById(R.id.txt_countdown);
            EditText box = live.findViewById(R.id.edit_message);
            send(live, who + " one");
            // Sent: the box is cleared once the server has taken the message.
            assertTrue(who, AppDriver.waitFor(() -> box.getText().length() == 0));
            assertTrue(who, serverHas(who + " one"));
            send(live, who + " two");
            if (wait > 0) {
                assertTrue(who, AppDriver.waitFor(() -> String.valueOf(wait - 1).equals(countdown.getText().toString())));
                assertFalse(who, serverHas(who + " two"));
                assertEquals(who + " two", box.getText().toString());
                // Waited out, the message can be sent.
                timerSpeed = 200;
                assertTrue(who, AppDriver.waitFor(() -> countdown.getText().length() == 0));
                timerSpeed = 1;
                live.findViewById(R.id.btn_send).performClick();
            }
            assertTrue(who, AppDriver.waitFor(() -> serverHas(who + " two")));
            assertEquals(who, "", countdown.getText().toString());
        }
    }

    /** An opened replay gets the resume hint with its window; back from another app it plays on from where it was. */
    @Test
    public void replayResumeHint() throws Exception {
        RecentActivity recent = login(1, 1, STUDENT, PASSWORD);
        recent.findViewById(R.id.header_right).performClick();
        ReplayListActivity list = AppDriver.next();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        assertTrue(AppDriver.waitFor(() -> rows.getAdapter().getItemCount() == 3));

        JSONObject opened = json(http("GET", "api/students/current/times?type=open", tokenOf(list), null)).getJSONArray("data").getJSONObject(0);
        SimpleDateFormat shown = Constants.getSimpleDateFormat(Utils.getLocale("en"));
        rows.getChildAt(0).performClick();
        assertEquals(list.getString(R.string.video_record_playing_remind,
                shown.format(Constants.SERVER_SDF.parse(opened.getString("review_start_at"))),
                shown.format(Constants.SERVER_SDF.parse(opened.getString("review_end_at")))), dialogText());

        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        ActivityController<ReplayDetailActivity> player = Robolectric.buildActivity(ReplayDetailActivity.class, ListJobsTest.nextIntent()).setup();
        ((PlayerView) player.get().findViewById(R.id.exoplayer)).getPlayer().seekTo(3000);
        player.pause().stop().restart().resume();
        assertTrue(((PlayerView) player.get().findViewById(R.id.exoplayer)).getPlayer().getCurrentPosition() >= 3000);
    }

    /** Without an RTC engine (a login whose reply had no app id) the class shows the error, and its OK closes it. */
    @Test
    public void liveClassWithoutAnRtcEngine() throws Exception {
        RecentActivity recent = login(1, 1, STUDENT, PASSWORD);
        SharedPreferenceUtil.getInstance(recent).setRtcAppId("");
        assertTrue(AppDriver.waitFor(() -> find(recent.findViewById(R.id.recycler_recent), "Spoken English A1") != null));
        row(find(recent.findViewById(R.id.recycler_recent), "Spoken English A1")).performClick();
        AppDriver.waitFor(() -> shadowOf(recent).getLastRequestedPermission() != null);
        AppDriver.allowPermissions(recent);
        ActivityController<LiveActivity> live = Robolectric.buildActivity(LiveActivity.class, ListJobsTest.nextIntent()).setup();
        assertEquals(live.get().getString(R.string.rtc_error), dialogText());
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(live.get().isFinishing());
        live.pause().stop().destroy();
    }

    /** Remote videos stop at four tiles; the own video always gets in, in front, in place of the first one. */
    @Test
    public void videoGridKeepsFourTiles() throws Exception {
        String[] others = {"+86" + VIP, "+886" + STUDENT, "+886" + TESTER, "+886911222333"};
        for (int i = 0; i < others.length; i++) {
            http("POST", "api/common/lessons/1/join", token(false, others[i]), "{\"uid\":" + (11 + i) + "}");
        }
        LiveActivity live = openLive(login(0, 0, "teacher01@example.com", "changeme"));
        View grid = live.findViewById(R.id.live_video_grid_layout);
        assertTrue(AppDriver.waitFor(() -> texts(grid).toString().equals("[Lily Wang]")));
        for (int uid = 11; uid <= 14; uid++) {
            live.onUserJoined(uid, 0);
            live.onFirstRemoteVideoDecoded(uid, 640, 360, 0);
        }
        assertTrue(AppDriver.waitFor(() -> texts(grid).toString().equals("[Lily Wang, Li Na, Ming Chen, QA Tester]")));
        assertEquals(4, tiles(grid));

        View ownVideo = live.findViewById(R.id.live_btn_visible_video);
        ownVideo.performClick();
        assertTrue(AppDriver.waitFor(() -> texts(grid).toString().equals("[Li Na, Ming Chen, QA Tester]")));
        live.onFirstRemoteVideoDecoded(14, 640, 360, 0);
        ownVideo.performClick();
        assertTrue(AppDriver.waitFor(() -> texts(grid).toString().equals("[Lily Wang, Ming Chen, QA Tester, Amy Assistant]")));
        assertEquals(4, tiles(grid));
    }

    /** A shrunk tile is hidden, shown, replaced and removed as a tile in the grid is, and goes with the grid's others. */
    @Test
    public void videoGridShrunkTiles() throws Exception {
        http("POST", "api/common/lessons/1/join", token(false, "+86" + VIP), "{\"uid\":11}");
        http("POST", "api/common/lessons/1/join", token(false, "+886" + STUDENT), "{\"uid\":12}");
        LiveActivity live = openLive(login(0, 0, "teacher01@example.com", "changeme"));
        VideoGridContainer grid = live.findViewById(R.id.live_video_grid_layout);
        for (int uid = 11; uid <= 12; uid++) {
            live.onUserJoined(uid, 0);
            live.onFirstRemoteVideoDecoded(uid, 640, 360, 0);
        }
        assertTrue(AppDriver.waitFor(() -> texts(grid).toString().equals("[Lily Wang, Li Na, Ming Chen]")));

        // The own video, shrunk, is hidden and then shown in front again.
        View ownVideo = live.findViewById(R.id.live_btn_visible_video);
        shrink(grid, "Lily Wang");
        ownVideo.performClick();
        assertEquals("[Li Na, Ming Chen]", texts(grid).toString());
        ownVideo.performClick();
        assertEquals("[Lily Wang, Li Na, Ming Chen]", texts(grid).toString());

        // A shrunk member's video comes again: back in the grid. A shrunk member leaves: gone.
        shrink(grid, "Li Na");
        live.onFirstRemoteVideoDecoded(11, 640, 360, 0);
        assertEquals(grid, find(grid, "Li Na").getParent().getParent());
        shrink(grid, "Li Na");
        live.onUserOffline(11, 0);
        assertEquals("[Lily Wang, Ming Chen]", texts(grid).toString());

        // Recording hides the shrunk video; the next layout shows it again.
        shrink(grid, "Ming Chen");
        grid.onRecordMode();
        grid.requestGridLayout();
        assertEquals(2, tiles(grid));

        // The grid leaves the window and comes back: the next video is laid out alone.
        ViewGroup parent = (ViewGroup) grid.getParent();
        int at = parent.indexOfChild(grid);
        parent.removeView(grid);
        parent.addView(grid, at);
        live.onFirstRemoteVideoDecoded(11, 640, 360, 0);
        assertEquals("[Li Na]", texts(grid).toString());
    }

    /** Taps the shrink button of the member's tile. */
    private static void shrink(View grid, String name) {
        ((ViewGroup) find(grid, name).getParent()).getChildAt(3).performClick();
    }
}

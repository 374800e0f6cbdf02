package com.fenroro.course;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.core.widget.NestedScrollView;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.fenroro.course.activities.recent.RecentActivity;
import com.fenroro.course.activities.setting.SettingLanguageActivity;
import com.fenroro.course.activities.unauth.ChooseActivity;
import com.fenroro.course.activities.unauth.DisplayLessonActivity;
import com.fenroro.course.activities.unauth.LandingActivity;
import com.fenroro.course.activities.unauth.LoginActivity;
import com.fenroro.course.utils.SharedPreferenceUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Start, guest home, language, login, each run from LandingActivity against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class EntryJobsTest {

    @Before
    public void setUp() throws Exception {
        AppDriver.startServer();
    }

    /** Start: permission asked, version checked, guest home without a token, lesson home with the stored one. */
    @Test
    public void startRoutesByStoredToken() throws Exception {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        assertTrue(Arrays.asList(shadowOf(landing).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.WRITE_EXTERNAL_STORAGE));
        AppDriver.allowPermissions(landing);
        DisplayLessonActivity home = AppDriver.next();

        submit(openLogin(home, true), -1, "teacher02@example.com", "teach123");
        Robolectric.buildActivity(LandingActivity.class).setup();
        Activity again = AppDriver.next();
        assertEquals(RecentActivity.class, again.getClass());
        TextView name = again.findViewById(R.id.txt_username);
        assertTrue(name.getText().toString(), name.getText().toString().contains("Wei Chen"));
    }

    /** Guest home: first-run chooser, first banner, two pages of teachers, drawer rows, login prompt on a tap. */
    @Test
    public void guestHome() throws Exception {
        DisplayLessonActivity home = guestHomeFromStart();
        assertTrue(shows(home, "Choose a language"));
        click(home, R.id.btn_english);
        home = AppDriver.next();
        assertFalse(shows(home, "Choose a language"));

        ImageView banner = home.findViewById(R.id.image_banner);
        assertTrue("the first banner is not shown", AppDriver.waitFor(() -> banner.getDrawable() != null));
        RecyclerView teachers = home.findViewById(R.id.lesson_recycler_view);
        assertTrue(AppDriver.waitFor(() -> teachers.getAdapter().getItemCount() == 10));
        assertEquals("Lily Wang", rowTitle(teachers, 0));
        NestedScrollView scroll = home.findViewById(R.id.nest_scrollview);
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight());
        assertTrue(AppDriver.waitFor(() -> teachers.getAdapter().getItemCount() == 12));

        home.findViewById(R.id.header_left).performClick();
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        // the drawer slides in frame by frame from draw(), which Robolectric's windows never run
        assertTrue(AppDriver.waitFor(() -> {
            drawer.computeScroll();
            return drawer.isDrawerOpen(GravityCompat.START);
        }));
        RecyclerView menu = home.findViewById(R.id.recycler_view);
        assertEquals("Language|Contact us|Log in", rowTitle(menu, 0) + "|" + rowTitle(menu, 1) + "|" + rowTitle(menu, 2));
        drainStarted();
        tapRow(menu, DisplayLessonActivity.SETTING_CONTACT);
        Intent mail = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:support@mail.example", mail.getDataString());
        tapRow(menu, DisplayLessonActivity.SETTING_LANGUAGE);
        assertEquals(SettingLanguageActivity.class, AppDriver.next().getClass());

        tapRow(teachers, 11);
        assertTrue(shows(home, "Please log in to continue."));
        click(home, R.id.btn_next);
        assertEquals(ChooseActivity.class, AppDriver.next().getClass());
    }

    /** Language: the first-run chooser and the language screen relaunch the app in the chosen language. */
    @Test
    public void languageSwitchRelaunches() throws Exception {
        DisplayLessonActivity home = guestHomeFromStart();
        click(home, R.id.btn_trade);
        home = AppDriver.next();
        RecyclerView menu = home.findViewById(R.id.recycler_view);
        RecyclerView teachers = home.findViewById(R.id.lesson_recycler_view);
        assertEquals("語言", rowTitle(menu, 0));
        assertTrue(AppDriver.waitFor(() -> teachers.getAdapter().getItemCount() == 10));
        assertEquals("王麗", rowTitle(teachers, 0));

        tapRow(menu, DisplayLessonActivity.SETTING_LANGUAGE);
        SettingLanguageActivity setting = AppDriver.next();
        assertEquals("設定", ((TextView) setting.findViewById(R.id.header_txt_title)).getText().toString());
        tapRow(setting.findViewById(R.id.recycler_view), SettingLanguageActivity.SETTING_CHINESE_SIMPLE);
        home = AppDriver.next();
        assertEquals("语言", rowTitle(home.findViewById(R.id.recycler_view), 0));
        assertEquals("zh-rCN", SharedPreferenceUtil.getInstance(home).getLanguage());

        // the server's messages follow: a wrong password comes back in Simplified Chinese
        submit(openLogin(home, true), -1, "teacher02@example.com", "wrong");
        assertTrue(AppDriver.waitFor(() -> "账号或密码错误。".equals(dialogText())));
    }

    /** Login: a student logs in by +886 phone; the server's message on a wrong password; the topic is subscribed. */
    @Test
    public void studentLogin() throws Exception {
        LoginActivity login = openLogin(guestHomeFromStart(), false);
        assertEquals(View.VISIBLE, login.findViewById(R.id.rl_country).getVisibility());
        assertNull(submit(login, 1, "912345678", "wrong"));
        assertTrue(AppDriver.waitFor(() -> "The account or password is incorrect.".equals(dialogText())));

        RecentActivity recent = submit(login, 1, "912345678", "secret123");
        assertTrue(((TextView) recent.findViewById(R.id.txt_username)).getText().toString().contains("Ming Chen"));
        assertTrue(AppDriver.waitFor(() -> "student-1".equals(SharedPreferenceUtil.getInstance(recent).getNotificationTopic())));
    }

    // ---------------------------------------------------------------- helpers shared with EntryRulesTest

    /** The app's singletons outlive a test in Robolectric's sandbox: start each test as a fresh install. */
    static DisplayLessonActivity guestHomeFromStart() {
        LandingActivity landing = Robolectric.buildActivity(LandingActivity.class).setup().get();
        AppDriver.allowPermissions(landing);
        return AppDriver.next();
    }

    /** Drawer "log in" row, then teacher or student on ChooseActivity. */
    static LoginActivity openLogin(DisplayLessonActivity home, boolean teacher) {
        tapRow(home.findViewById(R.id.recycler_view), DisplayLessonActivity.SETTING_LOGIN);
        ChooseActivity choose = AppDriver.next();
        click(choose, teacher ? R.id.imageview_teacher : R.id.imageview_student);
        click(choose, R.id.btn_next);
        return AppDriver.next();
    }

    /** Types into the form and taps next; the screen the app opens, or null when it stays. */
    static <T extends Activity> T submit(LoginActivity login, int country, String account, String password) {
        if (country >= 0) {
            ((Spinner) login.findViewById(R.id.sp_country_type)).setSelection(country);
        }
        ((EditText) login.findViewById(R.id.edit_account)).setText(account);
        ((EditText) login.findViewById(R.id.edit_password)).setText(password);
        AppDriver.settle(100);
        int dialogs = ShadowDialog.getShownDialogs().size();
        login.findViewById(R.id.btn_next).performClick();
        Intent[] started = new Intent[1];
        AppDriver.waitFor(() -> (started[0] = shadowOf(login).peekNextStartedActivity()) != null || alertAfter(dialogs));
        return started[0] == null ? null : AppDriver.next();
    }

    private static boolean alertAfter(int dialogs) {
        return ShadowDialog.getShownDialogs().size() > dialogs && dialogText() != null && !dialogText().isEmpty();
    }

    /** Content text of the latest showing MaterialDialog, or null. */
    static String dialogText() {
        android.app.Dialog d = ShadowDialog.getLatestDialog();
        if (!(d instanceof MaterialDialog) || !d.isShowing() || ((MaterialDialog) d).getContentView() == null) {
            return null;
        }
        return ((MaterialDialog) d).getContentView().getText().toString();
    }

    /** A tap, then a frame: ButterKnife drops a second click until the main looper has run once (as between two real taps). */
    static void click(Activity activity, int id) {
        assertTrue(activity.findViewById(id).performClick());
        AppDriver.settle(50);
    }

    /** Forgets the intents started so far (permission requests and the screens already followed). */
    static void drainStarted() {
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // drop it
        }
    }

    static void tapRow(RecyclerView list, int position) {
        assertTrue(AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppDriver.settle(50);
    }

    static String rowTitle(RecyclerView list, int position) {
        assertTrue(AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_title)).getText().toString();
    }

    /** Whether a view showing the text hangs in the activity's content (overlays included). */
    static boolean shows(Activity activity, String text) {
        return shows(activity.findViewById(android.R.id.content), text);
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

/*
 * Drives account flows through the app's real activities under Robolectric, against a server
 * started by AppDriver.startServer before each test. Each step clicks a view and lets the main
 * looper settle, takes the screen that opened from AppDriver.next, and reads what the user sees
 * through text, shows and dialogText. The server's side is checked with call, which returns the
 * status and the body as one string such as "200 {...}". The tests therefore check startsWith on
 * the status or drop the first four characters before parsing JSON. The static helpers are also
 * imported by AccountRulesTest, so changing one changes both classes.
 */
package com.fenroro.course;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenroro.course.activities.recent.RecentActivity;
import com.fenroro.course.activities.setting.ChangePasswordActivity;
import com.fenroro.course.activities.setting.SettingAccountActivity;
import com.fenroro.course.activities.setting.SettingActivity;
import com.fenroro.course.activities.setting.SettingLanguageActivity;
import com.fenroro.course.activities.setting.records.ReplayListActivity;
import com.fenroro.course.activities.unauth.ChooseActivity;
import com.fenroro.course.activities.unauth.DisplayLessonActivity;
import com.fenroro.course.activities.unauth.ForgotPasswordActivity;
import com.fenroro.course.activities.unauth.InfoActivity;
import com.fenroro.course.activities.unauth.LoginActivity;
import com.fenroro.course.activities.unauth.RegisterActivity;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Register, forgot password, settings, account, change password, and the 401 path that logs out;
 * each driven from the app's own screens.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Has no leading 0, as the Taiwanese pattern wants; logIn selects the second country entry, so
     * the server sees +886912345678, as checked at 397.
     */
    static final String MING = "912345678";
    /**
     * The password the server accepts for MING; changePasswordFromTheAccountScreen checks that it
     * is refused once changed.
     */
    static final String PW = "secret123";

    @Before
    public void setUp() throws Exception {
        // Runs before every test, so each test starts against a freshly started server;
        // AccountRulesTest reuses this by calling it on a new instance.
        AppDriver.startServer();
    }

    @Test
    public void registerWithSmsCode() throws Exception {
        // Registration checks the SMS code on the server: a wrong code gives the expired-code
        // alert, and the right one logs straight in as member type 1.
        LoginActivity login = loginScreen(false);
        click(login, R.id.txt_register);
        RegisterActivity reg = AppDriver.next();
        // The agreement and privacy links each open an InfoActivity, while reg stays usable for
        // the clicks that follow.
        click(reg, R.id.txt_agreement);
        InfoActivity info = AppDriver.next();
        assertEquals("User Agreement", text(info, R.id.header_txt_title));
        assertEquals(info.getString(R.string.info_notice_text), text(info, R.id.txt_content));
        click(reg, R.id.txt_privacy);
        assertEquals("Privacy Policy", text(AppDriver.next(), R.id.header_txt_title));

        type(reg, R.id.edit_phone, "13900001111");
        click(reg, R.id.btn_sms);
        // The +86 prefix matches the register screen's default area code, which was left
        // unchanged.
        String code = smsCode("+8613900001111");
        // Putting a 9 in front of the real code makes it wrong whatever its digits are, so the
        // error branch runs before the right code is sent.
        input(reg, R.id.template_sms, "9" + code);
        input(reg, R.id.template_name, "Wang Fang");
        input(reg, R.id.template_email, "fang@example.com");
        input(reg, R.id.template_password, "fang1234");
        input(reg, R.id.template_confirm_password, "fang1234");
        click(reg, R.id.btn_next);
        waitAlert("The verification code is incorrect or has expired.");

        input(reg, R.id.template_sms, code);
        click(reg, R.id.btn_next);
        RecentActivity home = AppDriver.next();
        assertEquals("Hello, Wang Fang", text(home, R.id.txt_username));
        assertEquals(1, SharedPreferenceUtil.getInstance(home).getMemberType());
        // A login from outside the app shows that the server stored the account with the password
        // typed above.
        assertTrue(call("POST", "api/students/login", null,
                "{\"cellphone\":\"+8613900001111\",\"password\":\"fang1234\"}").startsWith("200"));

        // A teacher sees no register link; its handler shows the contact-admin overlay, not the form.
        LoginActivity teacher = loginScreen(true);
        // isShown only proves the link is hidden; performClick still runs its handler, which the
        // next two lines check.
        assertFalse(teacher.findViewById(R.id.txt_register).isShown());
        click(teacher, R.id.txt_register);
        assertTrue(shows(teacher, teacher.getString(R.string.lbl_contact_admin)));
        // Null means the teacher's click queued no activity, so the register form was not opened.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void forgotPasswordThenLogInWithTheNewOne() throws Exception {
        // Resets the password with an SMS code, then logs in with the new password on the same
        // login screen.
        LoginActivity login = loginScreen(false);
        click(login, R.id.txt_forgot);
        ForgotPasswordActivity forgot = AppDriver.next();
        type(forgot, R.id.edit_phone, "13800138000");
        click(forgot, R.id.btn_sms);
        input(forgot, R.id.template_sms, smsCode("+8613800138000"));
        input(forgot, R.id.template_password, "brandnew1");
        input(forgot, R.id.template_confirm_password, "brandnew1");
        click(forgot, R.id.btn_next);
        waitAlert(forgot.getString(R.string.forgot_success_hint));
        // The positive action closes both the alert and the forgot screen, which isFinishing
        // confirms.
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(forgot.isFinishing());

        // The first login screen is still alive under the forgot screen, so it is filled in again
        // instead of building a new one.
        type(login, R.id.edit_account, "13800138000");
        type(login, R.id.edit_password, "brandnew1");
        click(login, R.id.btn_next);
        assertEquals("Hello, Li Na", text(AppDriver.next(), R.id.txt_username));
    }

    @Test
    public void settingsRowsForAStudent() throws Exception {
        // A student's settings list has one row per entry of array_setting_titles, in the array's
        // order; a teacher's list has one row fewer.
        SettingActivity settings = settings(logIn(false, MING, PW));
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        String[] titles = settings.getResources().getStringArray(R.array.array_setting_titles);
        assertEquals(7, list.getAdapter().getItemCount());
        for (int i = 0; i < titles.length; i++) {
            assertEquals(titles[i], text(row(list, i).findViewById(R.id.txt_title)));
        }
        // tap returns the intent the row's click started, so comparing class names checks which
        // screen each row opens.
        assertEquals(SettingAccountActivity.class.getName(),
                tap(list, SettingActivity.SETTING_ACCOUNT).getComponent().getClassName());
        assertEquals(SettingLanguageActivity.class.getName(),
                tap(list, SettingActivity.SETTING_LANGUAGE).getComponent().getClassName());
        // The notification row opens the system's notification settings page for this package
        // instead of an app screen.
        Intent notify = tap(list, SettingActivity.SETTING_NOTIFICATION);
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notify.getAction());
        assertEquals(settings.getPackageName(), notify.getStringExtra(Settings.EXTRA_APP_PACKAGE));
        assertEquals("mailto", tap(list, SettingActivity.SETTING_CONTACT).getData().getScheme());

        // The tutorial is an overlay in the settings window, not a new activity: four next clicks
        // go through steps 1 to 4, and the fourth click closes it.
        row(list, SettingActivity.SETTING_TUTOR).performClick();
        assertTrue(shows(settings, "Step 1 of 4"));
        for (int i = 0; i < 4; i++) {
            click(settings, R.id.btn_next);
        }
        assertFalse(shows(settings, "Step 4 of 4"));
        assertEquals(ReplayListActivity.class.getName(),
                tap(list, SettingActivity.SETTING_RECORD).getComponent().getClassName());

        // Confirming logout clears the token to "" and the member type to -1, and opens
        // DisplayLessonActivity.
        row(list, SettingActivity.SETTING_LOGOUT).performClick();
        assertTrue(shows(settings, settings.getString(R.string.lbl_logout_confirm)));
        click(settings, R.id.btn_confirm);
        assertTrue(AppDriver.next() instanceof DisplayLessonActivity);
        assertEquals("", SharedPreferenceUtil.getInstance(settings).getAccessToken());
        assertEquals(-1, SharedPreferenceUtil.getInstance(settings).getMemberType());
    }

    @Test
    public void accountEditAndIdCardPhotos() throws Exception {
        SettingAccountActivity account = mingsAccount();
        // The student loads after the screen opens, so the test polls until the points line is
        // filled in before reading the other fields.
        assertTrue(AppDriver.waitFor(() -> "Points: 120".equals(text(account, R.id.template_current_points))));
        assertEquals("+886912345678", text(account, R.id.template_phone));
        assertEquals("Ming Chen", text(account, R.id.template_name));
        // The member type is shown as the hint of edit_content, not as its text, so the hint is
        // compared.
        assertEquals("Regular member", ((EditText) account.findViewById(R.id.template_member_type)
                .findViewById(R.id.edit_content)).getHint().toString());
        input(account, R.id.template_name, "Ming C.");
        input(account, R.id.template_email, "mingc@example.com");

        // Front from the gallery (the user allows camera and storage first), back from the camera.
        click(account, R.id.cl_front);
        // One allowPermissions call for each of the two permission requests the front tap raises.
        AppDriver.allowPermissions(account);
        AppDriver.allowPermissions(account);
        photo(account, false, PNG);
        // Registering an activity with an ACTION_IMAGE_CAPTURE filter lets a capture intent
        // resolve; for the back photo, photo then expects that intent first in the chooser's
        // initial intents.
        ComponentName camera = new ComponentName("com.example.camera", "com.example.camera.Camera");
        IntentFilter capture = new IntentFilter(MediaStore.ACTION_IMAGE_CAPTURE);
        capture.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(account.getPackageManager()).addActivityIfNotPresent(camera);
        shadowOf(account.getPackageManager()).addIntentFilterForActivity(camera, capture);
        click(account, R.id.cl_back);
        photo(account, true, PNG);
        assertEquals(View.VISIBLE, account.findViewById(R.id.image_mask_front).getVisibility());
        assertTrue(((ImageView) account.findViewById(R.id.image_id_back)).getDrawable() != null);

        click(account, R.id.btn_next);
        // Saving is asynchronous, so the test waits until the screen finishes before asking the
        // server for the result.
        assertTrue(AppDriver.waitFor(account::isFinishing));
        String token = SharedPreferenceUtil.getInstance(account).getAccessToken();
        // substring(4) drops the "200 " that call puts in front of the body.
        JsonObject me = JsonParser.parseString(call("GET", "api/students/current", token, null).substring(4))
                .getAsJsonObject().getAsJsonObject("data");
        assertEquals("Ming C.", me.get("name").getAsString());
        assertEquals("mingc@example.com", me.get("email").getAsString());
        for (String side : new String[]{"front", "back"}) {
            String url = me.getAsJsonObject("id_card").get(side).getAsString();
            assertTrue(url, url.contains("/uploads/"));
            try (InputStream in = new URL(url).openStream()) {
                // 0xff 0xd8 is the JPEG start-of-image marker, so each stored side is JPEG data,
                // whatever image bytes photo was given.
                assertEquals(0xff, in.read());
                assertEquals(0xd8, in.read());
            }
        }
    }

    @Test
    public void changePasswordFromTheAccountScreen() throws Exception {
        // Changes the password from the account screen; afterwards the server refuses the old
        // password with 422 and accepts the new one.
        SettingAccountActivity account = mingsAccount();
        click(account, R.id.template_password);
        ChangePasswordActivity change = AppDriver.next();
        type(change, R.id.edit_password, "changed99");
        type(change, R.id.edit_confirm, "changed99");
        click(change, R.id.btn_save);
        waitAlert(change.getString(R.string.change_password_password_changed));
        // This alert's negative action closes both the alert and the change screen.
        dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        assertTrue(change.isFinishing());
        assertTrue(call("POST", "api/students/login", null,
                "{\"cellphone\":\"+886912345678\",\"password\":\"secret123\"}").startsWith("422"));
        assertTrue(call("POST", "api/students/login", null,
                "{\"cellphone\":\"+886912345678\",\"password\":\"changed99\"}").startsWith("200"));
    }

    @Test
    public void revokedTokenLogsOut() throws Exception {
        // A second login from outside revokes the app's token; the app's next authenticated call
        // then brings up the logout alert together with the server's message.
        RecentActivity home = logIn(false, MING, PW);
        // Lets the home screen's own requests answer while the token is still valid, so only later
        // calls meet the revoked token.
        quiet();
        // The same account logs in on another device: the server revokes this app's token.
        assertTrue(call("POST", "api/students/login", null,
                "{\"cellphone\":\"+886912345678\",\"password\":\"secret123\"}").startsWith("200"));
        SettingActivity settings = settings(home);
        row(settings.findViewById(R.id.recycler_view), SettingActivity.SETTING_ACCOUNT).performClick();
        // Opening the account screen sends the authenticated load request that gets the refusal.
        AppDriver.next();
        waitAlert(home.getString(R.string.logout_content));
        boolean told = false;
        // The logout alert is the latest dialog, so every shown dialog is searched for the one
        // with the server's "Unauthenticated." text.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            told |= d instanceof MaterialDialog && ((MaterialDialog) d).getContentView() != null
                    && "Unauthenticated.".equals(((MaterialDialog) d).getContentView().getText().toString());
        }
        assertTrue(told);
        dialog().getActionButton(DialogAction.POSITIVE).performClick();
        assertTrue(AppDriver.next() instanceof DisplayLessonActivity);
        assertEquals("", SharedPreferenceUtil.getInstance(home).getAccessToken());
        assertEquals(-1, SharedPreferenceUtil.getInstance(home).getMemberType());
    }

    // ------------------------------------------------------------------ helpers

    /** ChooseActivity (teacher or student), then the LoginActivity it opens. */
    static LoginActivity loginScreen(boolean teacher) {
        // setup runs ChooseActivity through create, start and resume before the role image and the
        // next button are clicked.
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        click(choose, teacher ? R.id.imageview_teacher : R.id.imageview_student);
        click(choose, R.id.btn_next);
        LoginActivity login = AppDriver.next();
        // Lets the new login screen finish starting up before callers type into it.
        AppDriver.settle(100);
        return login;
    }

    /** Logs in through the login screen (students with +886) and returns the screen it opens. */
    static <T extends Activity> T logIn(boolean teacher, String account, String password) {
        LoginActivity login = loginScreen(teacher);
        if (!teacher) {
            ((Spinner) login.findViewById(R.id.sp_country_type)).setSelection(1);
            AppDriver.settle(100);
        }
        type(login, R.id.edit_account, account);
        type(login, R.id.edit_password, password);
        click(login, R.id.btn_next);
        // T is not checked here; a caller that expects the wrong screen fails with
        // ClassCastException when it assigns the result.
        return AppDriver.next();
    }

    static SettingActivity settings(Activity home) {
        click(home, R.id.ll_bottom_setting);
        return AppDriver.next();
    }

    /** The student Ming logged in, his account screen opened from the settings. */
    static SettingAccountActivity mingsAccount() {
        row(settings(logIn(false, MING, PW)).findViewById(R.id.recycler_view), SettingActivity.SETTING_ACCOUNT).performClick();
        return AppDriver.next();
    }

    static void click(Activity a, int id) {
        // performClick returns true only when a click listener ran, so a view without a handler
        // fails here; settle then runs the work the click posted.
        assertTrue(a.findViewById(id).performClick());
        AppDriver.settle(50);
    }

    /**
     * setText sends no key events; only the EditText's text watchers see the change.
     */
    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Types into an InputController row. */
    static void input(Activity a, int template, String text) {
        ((EditText) a.findViewById(template).findViewById(R.id.edit_content)).setText(text);
    }

    static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /** A TextView's text, or the text of an InputController row. */
    static String text(View v) {
        // Reads the view itself when it is a TextView, otherwise the edit_content inside it; a
        // view that has neither throws NullPointerException.
        TextView t = v instanceof TextView ? (TextView) v : v.findViewById(R.id.edit_content);
        return t.getText().toString();
    }

    static MaterialDialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Null when the latest dialog is dismissed or is not a MaterialDialog, so an older alert
        // never counts as the current one.
        return d instanceof MaterialDialog && d.isShowing() ? (MaterialDialog) d : null;
    }

    static String dialogText() {
        MaterialDialog d = dialog();
        // Null also covers a dialog with no content text, so waitAlert keeps polling until an
        // alert with text appears.
        return d == null || d.getContentView() == null ? null : d.getContentView().getText().toString();
    }

    static void waitAlert(String expected) {
        // waitFor's result is ignored on purpose, so on a timeout assertEquals reports the actual
        // text.
        AppDriver.waitFor(() -> expected.equals(dialogText()));
        assertEquals(expected, dialogText());
    }

    /** Waits until no progress dialog shows, i.e. the calls in flight have answered. */
    static void quiet() {
        // Only the latest dialog is checked, so any showing dialog, not just a progress dialog,
        // keeps this waiting.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()));
    }

    /** The SMS code the server wrote for the phone, once the app has the reply. */
    static String smsCode(String phone) throws Exception {
        // Waits first for the outbox file, then for the app's reply, so the code read belongs to
        // the request just sent.
        assertTrue(AppDriver.waitFor(() -> AppDriver.OUTBOX.exists()));
        quiet();
        return AppDriver.outboxCode(phone);
    }

    /** True when a shown TextView in the activity's window has the text. */
    static boolean shows(Activity a, String text) {
        // Searches from the decor view, so overlays added to the activity window count but
        // dialogs, which have their own windows, do not.
        return shows(a.getWindow().getDecorView(), text);
    }

    private static boolean shows(View v, String text) {
        // A hidden view makes its whole subtree not shown, so the search stops there without
        // visiting the children.
        if (!v.isShown()) {
            return false;
        }
        // Only an exact match of the whole text counts; a TextView that merely contains the text
        // does not.
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return true;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (shows(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The list row at the position, scrolled into view. */
    static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        // A view holder exists only after the list has laid out the scrolled position, so the test
        // polls before reading it.
        assertTrue(AppDriver.waitFor(() -> list.findViewHolderForAdapterPosition(position) != null));
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Taps the row and returns the intent it started. */
    static Intent tap(RecyclerView list, int position) {
        row(list, position).performClick();
        // Takes the oldest started intent not yet taken, or null when the click started nothing.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * Flag 0 is Base64.DEFAULT; photo writes these bytes as the picked or captured image.
     */
    private static final byte[] PNG = Base64.decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==", 0);

    /** Answers the photo chooser with the image, from the gallery or the camera, then the crop. */
    static void photo(SettingAccountActivity a, boolean camera, byte[] image) throws Exception {
        ShadowActivity shadow = shadowOf(a);
        // The first activity started for a result has to be the chooser, or the test stops here.
        ShadowActivity.IntentForResult chooser = shadow.getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        Intent data = null;
        if (camera) {
            Intent capture = (Intent) chooser.intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
            Uri out = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            // For the camera, the image is written where the capture intent's EXTRA_OUTPUT points,
            // as a file under filesDir/images, and the result carries no data.
            Files.write(new File(a.getFilesDir(), "images/" + out.getLastPathSegment()).toPath(), image);
        } else {
            File picked = new File(a.getCacheDir(), "gallery.png");
            Files.write(picked.toPath(), image);
            // For the gallery, the result carries a file URI to a copy of the image in the cache
            // dir.
            data = new Intent().setData(Uri.fromFile(picked));
        }
        shadow.receiveResult(chooser.intent, Activity.RESULT_OK, data);
        // Once the chooser result arrives, the app starts a crop; it is answered OK with an empty
        // intent.
        ShadowActivity.IntentForResult crop = shadow.getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        shadow.receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
    }

    /** An HTTP call to the stub server: "<status> <body>". */
    static String call(String method, String path, String token, String json) throws Exception {
        // The path is added straight after the course.api.url property, so that value must end
        // with a slash.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("course.api.url") + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Accept", "application/json");
        if (token != null) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json");
            c.getOutputStream().write(json.getBytes(StandardCharsets.UTF_8));
        }
        int status = c.getResponseCode();
        // For statuses of 400 and above HttpURLConnection throws from getInputStream, so the error
        // stream is read instead.
        try (InputStream in = status < 400 ? c.getInputStream() : c.getErrorStream()) {
            return status + " " + new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}

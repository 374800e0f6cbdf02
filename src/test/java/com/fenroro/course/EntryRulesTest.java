/*
 * Tests the entry rules against a stub server that setUp restarts from its default seed before
 * each test. The version test copies seed.json with new Android versions into a file under
 * app/target and restarts the server on it. The login checks reuse EntryJobsTest's submit and
 * dialogText to fill the form and read the alert. The error-handling test calls handleApiSuccess
 * directly with Retrofit responses built in memory and counts ShadowDialog's shown dialogs. The
 * language test stores a code, sets a deliberately wrong header on ApiService, then checks the
 * screen's Locale, a label and a server message fetched over real HTTP.
 */
package com.fenroro.course;

import android.app.Application;
import android.app.Dialog;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenroro.course.activities.unauth.ChooseActivity;
import com.fenroro.course.activities.unauth.DisplayLessonActivity;
import com.fenroro.course.activities.unauth.LandingActivity;
import com.fenroro.course.activities.unauth.LoginActivity;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.request.LoginRequest;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import io.reactivex.schedulers.Schedulers;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

import static com.fenroro.course.EntryJobsTest.dialogText;
import static com.fenroro.course.EntryJobsTest.submit;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules under start, guest home, language and login: version check, login checks and phone rule, API error handling, language mapping. */
@RunWith(RobolectricTestRunner.class)
public class EntryRulesTest {
    /**
     * Both the forced and the hinted update dialog show this text; the test tells them apart by
     * the negative button and by whether the dialog stays up.
     */
    private static final String UPDATE = "A new version is available. Please update the app.";
    /**
     * Shown for a 4xx body without a message and for a transport failure, as the asserts below
     * expect.
     */
    private static final String ERROR = "Something went wrong. Please try again later.";

    @Before
    public void setUp() throws Exception {
        // With no seed path the server goes back to its default seed, so a version file written by
        // an earlier test does not carry into this one.
        AppDriver.startServer();
    }

    /** App 1.0.0 against the server's version: a higher major forces, a higher minor hints, anything else goes on. */
    @Test
    public void versionCheckForceHintGoOn() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // 2.0.0 has a higher major than the app's 1.0.0, so the update is forced.
        startServerWithVersion("2.0.0");
        AppDriver.allowPermissions(Robolectric.buildActivity(LandingActivity.class).setup().get());
        // No dialog has been shown yet, so any showing MaterialDialog counts.
        MaterialDialog force = newDialog(null);
        assertEquals(UPDATE, force.getContentView().getText().toString());
        assertNotEquals(View.VISIBLE, force.getActionButton(DialogAction.NEGATIVE).getVisibility());
        // Drops the permission request so that the next started intent read below is the store
        // page.
        EntryJobsTest.drainStarted();
        force.getActionButton(DialogAction.POSITIVE).performClick();
        // A forced dialog stays up after its positive button, so the user cannot get past it.
        assertTrue(force.isShowing());
        assertEquals("market://details?id=com.fenroro.course", shadowOf(app).getNextStartedActivity().getDataString());
        AppDriver.settle(2500);
        // After 2.5 s the app has still opened no screen while the forced dialog blocks it.
        assertNull(shadowOf(app).getNextStartedActivity());

        startServerWithVersion("1.1.0");
        Robolectric.buildActivity(LandingActivity.class).setup();
        // The force dialog is still the latest one and still showing, so it is passed in to wait
        // for a different dialog.
        MaterialDialog hint = newDialog(force);
        assertEquals(UPDATE, hint.getContentView().getText().toString());
        hint.getActionButton(DialogAction.NEGATIVE).performClick();
        // Declining the hint lets start continue to the guest home.
        assertEquals(DisplayLessonActivity.class, AppDriver.next().getClass());

        // same major and minor (patch ignored), a lower major whose minor is higher, and versions
        // that can't be compared (none, two parts, a part that is no number)
        for (String version : new String[]{"1.0.9", "0.9.0", "", "1.1", "1.x.0"}) {
            startServerWithVersion(version);
            Robolectric.buildActivity(LandingActivity.class).setup();
            // The version is the assert message, so a failure names the version that routed
            // wrongly.
            assertEquals(version, DisplayLessonActivity.class, AppDriver.next().getClass());
        }
    }

    /** Empty account, then the phone rule of the chosen code (+86 mainland, +886 Taiwanese mobile), then empty password. */
    @Test
    public void loginChecksInOrderAndPhoneRules() {
        ChooseActivity choose = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        // Tapping next without choosing a role opens the student form, whose country spinner the
        // checks below use (0 is +86, 1 is +886).
        EntryJobsTest.click(choose, R.id.btn_next);
        LoginActivity student = AppDriver.next();
        assertAlert(student, 0, "", "", "Please enter your phone number.");
        // The phone alert wins even with an empty password, so the phone rule runs before the
        // password check.
        assertAlert(student, 0, "12800138000", "", "The phone number is not valid.");
        // A valid Taiwanese mobile without its leading 0 is rejected under +86.
        assertAlert(student, 0, "912345678", "secret123", "The phone number is not valid.");
        assertAlert(student, 0, "13800138000", "", "Please enter your password.");
        assertAlert(student, 1, "13800138000", "secret123", "The phone number is not valid.");
        // Under +886 the leading 0 form is rejected as well.
        assertAlert(student, 1, "0912345678", "secret123", "The phone number is not valid.");
        assertAlert(student, 1, "912345678", "", "Please enter your password.");

        // The same ChooseActivity is reused; the teacher form has no country row, so the country
        // index is -1 and the spinner is left alone.
        EntryJobsTest.click(choose, R.id.imageview_teacher);
        EntryJobsTest.click(choose, R.id.btn_next);
        LoginActivity teacher = AppDriver.next();
        assertEquals(View.GONE, teacher.findViewById(R.id.rl_country).getVisibility());
        assertAlert(teacher, -1, "", "", "Please enter your account.");
        // A teacher account that is not a phone number passes straight to the password check.
        assertAlert(teacher, -1, "teacher02", "", "Please enter your password.");
    }

    /** 2xx passes; 4xx shows the server's message or the generic text; transport failure; 401 logs out (not for guests). */
    @Test
    public void handleApiSuccessBranches() throws Exception {
        ChooseActivity screen = Robolectric.buildActivity(ChooseActivity.class).setup().get();
        // A stored token lets the test see whether a 401 clears it.
        SharedPreferenceUtil.getInstance(screen).setAccessToken("old-token");
        int shown = ShadowDialog.getShownDialogs().size();
        // Any 2xx passes with no dialog; here a 201 with a plain string body.
        assertTrue(screen.handleApiSuccess(Response.success(201, "created"), null));
        assertEquals(shown, ShadowDialog.getShownDialogs().size());

        assertEquals("The name field is required.", alert(1, () -> screen.handleApiSuccess(error(422, "{\"message\":\"The name field is required.\"}"), null)));
        // A 4xx body without a message field falls back to the generic text.
        assertEquals(ERROR, alert(1, () -> screen.handleApiSuccess(error(404, "{\"errors\":{}}"), null)));
        // A null response with a throwable is a transport failure.
        assertEquals(ERROR, alert(1, () -> screen.handleApiSuccess(null, new IOException("connection refused"))));
        assertEquals("Unauthenticated.", alert(1, () -> screen.handleApiSuccessGuest(error(401, "{\"message\":\"Unauthenticated.\"}"), null)));
        // For guests a 401 only shows the server's message and keeps the token.
        assertEquals("old-token", SharedPreferenceUtil.getInstance(screen).getAccessToken());

        // A 401 outside guest mode shows two dialogs: the server's message, then the expiry notice
        // on top.
        assertEquals("Your login has expired. Please log in again.",
                alert(2, () -> screen.handleApiSuccess(error(401, "{\"message\":\"Unauthenticated.\"}"), null)));
        Dialog message = ShadowDialog.getShownDialogs().get(ShadowDialog.getShownDialogs().size() - 2);
        assertEquals("Unauthenticated.", ((MaterialDialog) message).getContentView().getText().toString());
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Confirming the expiry notice opens the guest home and clears the stored token to an
        // empty string.
        assertEquals(DisplayLessonActivity.class, AppDriver.next().getClass());
        assertEquals("", SharedPreferenceUtil.getInstance(screen).getAccessToken());
    }

    /** Stored code -> the screens' Locale -> Accept-Language; with no stored code the device's country picks it once. */
    @Test
    public void languageMapping() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Columns: stored code, the Locale that the screen's configuration should report, the
        // teacher label, and the server's wrong-login message.
        String[][] stored = {
                {"zh-rTW", "zh_TW", "老師", "帳號或密碼錯誤。"},
                {"zh-rCN", "zh_CN", "老师", "账号或密码错误。"},
                {"en", "en_US", "Teacher", "The account or password is incorrect."}};
        for (String[] c : stored) {
            SharedPreferenceUtil.getInstance(app).setLanguage(c[0]);
            // a wrong header: only the screen's own mapping may put the right one back
            ApiService.getInstance().setLanguage(c[0].equals("en") ? "zh-Hans" : "en-US");
            ChooseActivity screen = Robolectric.buildActivity(ChooseActivity.class).setup().get();
            // Locale.toString joins language and country with an underscore, hence zh_TW for the
            // stored zh-rTW.
            assertEquals(c[0], c[1], screen.getResources().getConfiguration().getLocales().get(0).toString());
            assertEquals(c[0], c[2], ((TextView) screen.findViewById(R.id.txt_title_teacher)).getText().toString());
            // serverMessage uses ApiService's current header, so the right language proves the
            // screen replaced the wrong one set above.
            assertEquals(c[0], c[3], serverMessage());
        }

        // Columns: device qualifiers, the code the app should store, and the server's message; a
        // French device falls back to en.
        String[][] device = {
                {"zh-rTW", "zh-rTW", "帳號或密碼錯誤。"},
                {"zh-rCN", "zh-rCN", "账号或密码错误。"},
                {"fr-rFR", "en", "The account or password is incorrect."}};
        for (String[] d : device) {
            // An empty stored code makes the screen pick a language from the device's
            // configuration.
            SharedPreferenceUtil.getInstance(app).setLanguage("");
            ApiService.getInstance().setLanguage(d[1].equals("en") ? "zh-Hans" : "en-US");
            // Qualifiers change the device configuration before the next screen is built.
            RuntimeEnvironment.setQualifiers(d[0]);
            Robolectric.buildActivity(ChooseActivity.class).setup();
            assertEquals(d[0], d[1], SharedPreferenceUtil.getInstance(app).getLanguage());
            assertEquals(d[0], d[2], serverMessage());
        }
    }

    private static void assertAlert(LoginActivity login, int country, String account, String password, String alert) {
        // submit returns null when the form stays open; the account is the assert message so a
        // failing row can be found.
        assertNull(account, submit(login, country, account, password));
        assertEquals(account, alert, dialogText());
    }

    /** Runs a failing call and returns the text of the last of the dialogs it showed. */
    private static String alert(int dialogs, BooleanSupplier call) {
        int before = ShadowDialog.getShownDialogs().size();
        // A failing call returns false; the exact dialog count then shows no extra alert was
        // stacked.
        assertFalse(call.getAsBoolean());
        assertEquals(before + dialogs, ShadowDialog.getShownDialogs().size());
        return dialogText();
    }

    private static Response<Object> error(int code, String json) {
        // Builds an error response whose JSON body the app parses for its message field.
        return Response.error(code, ResponseBody.create(MediaType.parse("application/json"), json));
    }

    /** The message of a wrong login, in the language of the Accept-Language that ApiService sends. */
    private static String serverMessage() throws Exception {
        // Runs the login on an io thread and blocks the test thread for the response, so no looper
        // has to be driven; the unknown account makes the server answer with an error body.
        Response<?> response = ApiService.getInstance().getApi().teacherLogin(new LoginRequest("nobody", "x"))
                .subscribeOn(Schedulers.io()).blockingGet();
        return new JsonParser().parse(response.errorBody().string()).getAsJsonObject().get("message").getAsString();
    }

    /** Waits for a showing MaterialDialog other than the previous one. */
    private static MaterialDialog newDialog(Dialog previous) {
        // waitFor drives the main looper, so the dialog the app posts there gets shown.
        assertTrue(AppDriver.waitFor(() -> ShadowDialog.getLatestDialog() != previous
                && ShadowDialog.getLatestDialog() instanceof MaterialDialog && ShadowDialog.getLatestDialog().isShowing()));
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    /** Restarts the stub server from seed.json with the given Android versions. */
    private static void startServerWithVersion(String version) throws Exception {
        File seed = new File(AppDriver.ROOT, "stubs/server/seed.json");
        JsonObject json = new JsonParser().parse(new String(Files.readAllBytes(seed.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
        // Both the android and android_huawei entries are set, so the check sees the version
        // whichever key the app reads.
        json.getAsJsonObject("versions").addProperty("android", version);
        json.getAsJsonObject("versions").addProperty("android_huawei", version);
        // Each version gets its own file name, so a restart never reads a seed written for another
        // version.
        File variant = new File(AppDriver.ROOT, "app/target/seed-" + version + ".json");
        Files.write(variant.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        AppDriver.startServer(variant.getAbsolutePath());
    }
}

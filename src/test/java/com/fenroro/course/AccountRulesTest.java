/*
 * Tests the order of validation and the edge cases of the account screens, reusing
 * AccountJobsTest's setUp and static helpers, so each test starts against a fresh server. The
 * local alert helper clicks a button, compares the shown dialog with a string resource and
 * dismisses it. A run of alert calls, each after one more field is filled, therefore fixes the
 * order in which a screen checks its input. Other tests cover the teacher's shorter settings list,
 * an account save after the server process is killed, and ID photos tagged with EXIF rotations,
 * which are decoded with native graphics.
 */
package com.fenroro.course;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.ExifInterface;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.fenroro.course.activities.setting.ChangePasswordActivity;
import com.fenroro.course.activities.setting.SettingAccountActivity;
import com.fenroro.course.activities.setting.SettingActivity;
import com.fenroro.course.activities.unauth.ForgotPasswordActivity;
import com.fenroro.course.activities.unauth.LoginActivity;
import com.fenroro.course.activities.unauth.RegisterActivity;
import com.google.gson.JsonParser;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import static com.fenroro.course.AccountJobsTest.click;
import static com.fenroro.course.AccountJobsTest.dialogText;
import static com.fenroro.course.AccountJobsTest.input;
import static com.fenroro.course.AccountJobsTest.logIn;
import static com.fenroro.course.AccountJobsTest.row;
import static com.fenroro.course.AccountJobsTest.shows;
import static com.fenroro.course.AccountJobsTest.tap;
import static com.fenroro.course.AccountJobsTest.text;
import static com.fenroro.course.AccountJobsTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules under the account screens: the order in which the password screens check their input,
 * SettingActivity's row mapping when the record row is left out (teachers), an account save
 * before the student has loaded, and an ID-card photo stored turned (EXIF orientation) saved
 * upright.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountRulesTest {

    @Before
    public void setUp() throws Exception {
        // setUp is an instance method, so a throwaway instance runs it and starts the server.
        new AccountJobsTest().setUp();
    }

    @Test
    public void passwordScreensCheckInOrder() throws Exception {
        LoginActivity login = AccountJobsTest.loginScreen(false);
        click(login, R.id.txt_register);
        RegisterActivity reg = AppDriver.next();
        // With the phone empty, both the SMS button and next give the same phone hint.
        alert(reg, R.id.btn_sms, R.string.register_phone_hint);
        alert(reg, R.id.btn_next, R.string.register_phone_hint);
        type(reg, R.id.edit_phone, "912345678");  // a Taiwanese number under the default +86
        // Under +86 the number must match 1[3-9] plus nine digits; 912345678 starts with 9, so it
        // is invalid rather than empty.
        alert(reg, R.id.btn_next, R.string.register_phone_not_valid);
        type(reg, R.id.edit_phone, "13900001111");
        // Only emptiness of the code is checked on the device, so any six digits move on to the
        // name check.
        alert(reg, R.id.btn_next, R.string.register_sms_empty);
        input(reg, R.id.template_sms, "123456");
        alert(reg, R.id.btn_next, R.string.register_name_hint);
        input(reg, R.id.template_name, "Wang Fang");
        alert(reg, R.id.btn_next, R.string.register_mail_hint);
        input(reg, R.id.template_email, "fang@example.com");
        // Only the confirmation is filled, which shows that an empty password is reported before a
        // mismatch.
        input(reg, R.id.template_confirm_password, "fang1234");
        alert(reg, R.id.btn_next, R.string.change_password_password_empty);
        input(reg, R.id.template_password, "fang12345");
        // fang12345 against fang1234 differ by one character, which gives the mismatch alert.
        alert(reg, R.id.btn_next, R.string.register_password_not_match);

        // The login screen is still alive under the register screen, so its forgot link is used
        // from there.
        click(login, R.id.txt_forgot);
        ForgotPasswordActivity forgot = AppDriver.next();
        alert(forgot, R.id.btn_sms, R.string.register_phone_hint);
        alert(forgot, R.id.btn_next, R.string.register_phone_hint);
        // Ten digits, one short of the 11 the mainland pattern needs, so it is reported invalid.
        type(forgot, R.id.edit_phone, "1380013800");
        alert(forgot, R.id.btn_next, R.string.register_phone_not_valid);
        type(forgot, R.id.edit_phone, "13800138000");
        alert(forgot, R.id.btn_next, R.string.register_sms_empty);
        input(forgot, R.id.template_sms, "123456");
        // The forgot screen has no name or email fields, so after the code it goes straight to the
        // password checks.
        input(forgot, R.id.template_confirm_password, "brandnew1");
        alert(forgot, R.id.btn_next, R.string.change_password_password_empty);
        input(forgot, R.id.template_password, "brandnew2");
        alert(forgot, R.id.btn_next, R.string.register_password_not_match);

        // A teacher with a default password is sent to the change screen; it uses the teacher call.
        logIn(true, "teacher01", "changeme");
        ChangePasswordActivity change = AppDriver.next();
        type(change, R.id.edit_confirm, "newpass1");
        alert(change, R.id.btn_save, R.string.change_password_password_empty);
        // The trailing space is not trimmed: "newpass1 " and "newpass1" count as different
        // passwords.
        type(change, R.id.edit_password, "newpass1 ");
        alert(change, R.id.btn_save, R.string.change_password_password_not_match);
        type(change, R.id.edit_password, "newpass1");
        click(change, R.id.btn_save);
        AccountJobsTest.waitAlert(change.getString(R.string.change_password_password_changed));
        AccountJobsTest.dialog().getActionButton(DialogAction.NEGATIVE).performClick();
        // Teachers log in with an email field; after the change the server reports
        // is_default_password as false.
        String reply = AccountJobsTest.call("POST", "api/teachers/login", null,
                "{\"email\":\"teacher01\",\"password\":\"newpass1\"}");
        assertTrue(reply, reply.startsWith("200"));
        assertFalse(JsonParser.parseString(reply.substring(4)).getAsJsonObject().getAsJsonObject("data")
                .getAsJsonObject("teacher").get("is_default_password").getAsBoolean());
    }

    @Test
    public void settingRowsWithoutTheRecordRow() throws Exception {
        SettingActivity settings = AccountJobsTest.settings(logIn(true, "teacher02@example.com", "teach123"));
        RecyclerView list = settings.findViewById(R.id.recycler_view);
        String[] titles = settings.getResources().getStringArray(R.array.array_setting_titles);
        // Six rows instead of the student's seven, because the record row is left out.
        assertEquals(6, list.getAdapter().getItemCount());
        assertEquals(titles[4], text(row(list, 4).findViewById(R.id.txt_title)));
        // List position 5 shows titles[6]: with the record title at index 5 skipped, every row
        // after 4 shifts one title on.
        assertEquals(titles[6], text(row(list, 5).findViewById(R.id.txt_title)));
        // A teacher's account row opens the password screen; the last row logs out.
        assertEquals(ChangePasswordActivity.class.getName(), tap(list, 0).getComponent().getClassName());
        row(list, 5).performClick();
        assertTrue(shows(settings, settings.getString(R.string.lbl_logout_confirm)));
    }

    /** With the server gone, the account screen loads no student, and save then saves nothing. */
    @Test
    public void accountSaveWithoutALoadedStudent() throws Exception {
        SettingActivity settings = AccountJobsTest.settings(logIn(false, AccountJobsTest.MING, AccountJobsTest.PW));
        // Kills the server process whose pid is in course.test.server.pid; when no such process
        // exists, ProcessHandle.of is empty and nothing happens.
        ProcessHandle.of(Long.parseLong(System.getProperty("course.test.server.pid"))).ifPresent(p -> p.destroy());
        row(settings.findViewById(R.id.recycler_view), SettingActivity.SETTING_ACCOUNT).performClick();
        SettingAccountActivity account = AppDriver.next();
        AccountJobsTest.waitAlert(account.getString(R.string.error_text));
        // The error alert is closed so that the later clicks reach the screen itself.
        ShadowDialog.getLatestDialog().dismiss();
        input(account, R.id.template_name, "Ming C.");
        input(account, R.id.template_email, "mingc@example.com");
        click(account, R.id.btn_next);
        // The screen still running shows that save neither finished it nor sent anything that led
        // to a close.
        assertFalse(account.isFinishing());
    }

    /** A photo stored turned by 180 or 270 degrees: the saved copy, shown as the preview, is upright. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void idCardPhotoTurnedUpright() throws Exception {
        SettingAccountActivity account = AccountJobsTest.mingsAccount();
        // Granting both permissions up front lets the front tap go straight to the chooser,
        // without any allowPermissions calls.
        shadowOf(account.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        // Red left half, blue right half; upright, either turn puts blue at the top left.
        Bitmap photo = Bitmap.createBitmap(32, 16, Bitmap.Config.ARGB_8888);
        // 32 by 16 pixels: x below 16 stays red and x from 16 on is blue; after the 270 turn the
        // preview is 16 wide and 32 tall.
        photo.eraseColor(Color.RED);
        Canvas canvas = new Canvas(photo);
        canvas.clipRect(16, 0, 32, 16);
        canvas.drawColor(Color.BLUE);
        File jpeg = new File(account.getCacheDir(), "turned.jpg");
        for (int orientation : new int[]{ExifInterface.ORIENTATION_ROTATE_180, ExifInterface.ORIENTATION_ROTATE_270}) {
            // The same file is overwritten on each pass, so each orientation starts from a fresh,
            // untagged JPEG.
            try (FileOutputStream out = new FileOutputStream(jpeg)) {
                // Quality 100 keeps the colours close to pure, so the thresholds at 808 survive
                // JPEG loss.
                photo.compress(Bitmap.CompressFormat.JPEG, 100, out);
            }
            ExifInterface exif = new ExifInterface(jpeg.getPath());
            exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(orientation));
            // saveAttributes writes the orientation tag into the JPEG in place, before its bytes
            // are read for the gallery pick.
            exif.saveAttributes();
            click(account, R.id.cl_front);
            AccountJobsTest.photo(account, false, Files.readAllBytes(jpeg.toPath()));
            // Reads pixel (1,1) of the front preview bitmap, the top-left area that is blue only
            // when the image has been turned upright.
            int corner = ((BitmapDrawable) ((ImageView) account.findViewById(R.id.image_id_front)).getDrawable()).getBitmap().getPixel(1, 1);
            // Pure blue is red 0 and blue 255; blue above 200 and red below 60 leave room for JPEG
            // error while still telling the halves apart.
            assertTrue(orientation + ": " + Integer.toHexString(corner), Color.blue(corner) > 200 && Color.red(corner) < 60);
        }
    }

    /** Taps the button and expects the alert with the string, then closes the alert. */
    private static void alert(Activity a, int button, int string) {
        click(a, button);
        // A missing dialog gives null and fails here with the expected text in the message.
        assertEquals(a.getString(string), dialogText());
        // Dismissing the alert leaves no showing dialog, so the next alert call reads only the
        // dialog its own click opened.
        ShadowDialog.getLatestDialog().dismiss();
    }
}

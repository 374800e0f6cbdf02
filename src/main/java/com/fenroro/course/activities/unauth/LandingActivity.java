/*
 * Serves as the entry screen: it starts Pushy listening, asks for storage permission, then checks
 * the server's published version before routing the user. checkVersion compares the server string
 * with the app's version name and either continues to init, offers an optional update, or blocks
 * with a forced-update dialog. init sends a user with a saved access token straight to
 * RecentActivity after giving the token to ApiService, and otherwise opens DisplayLessonActivity
 * after a two-second delay. Both destinations use launchWithClear.
 */
package com.fenroro.course.activities.unauth;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.activities.recent.RecentActivity;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.Version;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.Utils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import me.pushy.sdk.Pushy;

public class LandingActivity extends BaseActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_landing);

        Pushy.listen(this);
        // Only the write permission is checked, but read and write are requested together under
        // PERMISSION_STORAGE.
        if (ContextCompat.checkSelfPermission(getApplicationContext(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_STORAGE);
        } else {
            checkVersion();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // checkVersion runs whatever the grant result, so a refused permission still lets the app
        // continue.
        checkVersion();
    }

    private void init(){
        // A non-empty saved token is set on the ApiService singleton before RecentActivity opens.
        String token = SharedPreferenceUtil.getInstance(this).getAccessToken();
        if(!TextUtils.isEmpty(token)) {
            ApiService.getInstance().setToken(token);
            launchWithClear(RecentActivity.class);
            return;
        }else{
            // Without a token the landing layout stays up for 2000 ms before DisplayLessonActivity
            // replaces it.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchWithClear(DisplayLessonActivity.class);
                }
            }, 2000);
        }
    }

    /**
     * Optional update: both buttons go on to init, and OK also calls Utils.openHuawei; the dialog
     * can't be cancelled by back or an outside tap.
     */
    private void showHintAlert() {
        new MaterialDialog.Builder(this)
                .content(R.string.version_message)
                .positiveText(R.string.ok_text)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        init();
                        Utils.openHuawei(LandingActivity.this);
                    }
                })
                .negativeText(R.string.version_cancel)
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        init();
                    }
                }).show();
    }

    /**
     * Forced update: with autoDismiss and cancelable both off, the dialog stays open after OK and
     * no path reaches init, so the user can't get past this screen.
     */
    private void showForceAlert() {
        new MaterialDialog.Builder(this)
                .content(R.string.version_message)
                .positiveText(R.string.ok_text)
                .autoDismiss(false)
                .cancelable(false)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        Utils.openHuawei(LandingActivity.this);
                    }
                }).show();
    }

    private void checkVersion() {
        mDisposables.add(ApiService.getInstance().getApi().getVersion()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    // On a failed or rejected call this returns without init, leaving the landing
                    // screen in place.
                    if (!handleApiSuccessGuest(response, throwable)) {
                        return;
                    }
                    Version version = response.body().getData();
                    String appVersion = Utils.getAppVersionName(this);
                    // A version that can't be compared goes on to init.
                    if (TextUtils.isEmpty(version.getAndroidHuawei())) {
                        init();
                        return;
                    }
                    // Only the major and minor parts decide, and the third part must exist but is
                    // never compared. For example, server 3.0.0 against app 2.9.1 gives the forced
                    // alert, 2.5.0 against 2.4.9 gives the optional alert, and 2.4.9 against 2.4.1
                    // goes to init.
                    String[] versions = version.getAndroidHuawei().split("\\.");
                    String[] appVersions = appVersion.split("\\.");
                    // A server version without exactly three parts, such as 2.5, goes straight to
                    // init.
                    if (versions.length != 3) {
                        init();
                        return;
                    }

                    // If any part is not all digits, this goes on to init.
                    if (TextUtils.isDigitsOnly(versions[0]) &&
                            TextUtils.isDigitsOnly(versions[1]) &&
                            TextUtils.isDigitsOnly(versions[2])) {
                        if (Integer.parseInt(versions[0]) > Integer.parseInt(appVersions[0])) {
                            showForceAlert();
                        } else if (Integer.parseInt(versions[0]) < Integer.parseInt(appVersions[0])) {
                            init();
                            return;
                        }  else {
                            if (Integer.parseInt(versions[1]) > Integer.parseInt(appVersions[1])) {
                                showHintAlert();
                            } else {
                                init();
                            }
                        }
                    } else {
                        init();
                    }
                }));
    }


}

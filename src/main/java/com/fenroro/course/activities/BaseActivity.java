/*
 * Shared base for the app's screens: every activity extending it gets its locale chosen before
 * creation, a secured window with a colored status bar, ButterKnife binding on setContentView, and
 * an Rx CompositeDisposable, view binder and progress dialog that are released in onDestroy.
 * Subclasses call its helpers to store login data, turn Retrofit responses into alerts, navigate
 * with fixed Intent flags, and pick, capture or crop images. In handleApiSuccess a 401 leads
 * through a confirmation dialog to logout. Permission checks save a PERMISSION_REQUEST callback
 * that onRequestPermissionsResult runs later, once every requested permission is granted. RTC
 * accessors go through the AgoraApplication instance, and the EventHandler callbacks are empty
 * here so subclasses override only the events they use.
 */
package com.fenroro.course.activities;

import android.Manifest;
import android.app.ActivityManager;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.gson.Gson;
import com.fenroro.course.AgoraApplication;
import com.fenroro.course.R;
import com.fenroro.course.activities.adcourse.AdCourseActivity;
import com.fenroro.course.activities.assistant.AssistantActivity;
import com.fenroro.course.activities.recent.RecentActivity;
import com.fenroro.course.activities.schedule.ScheduleActivity;
import com.fenroro.course.activities.setting.SettingActivity;
import com.fenroro.course.activities.unauth.DisplayLessonActivity;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.Student;
import com.fenroro.course.network.data.Teacher;
import com.fenroro.course.network.response.TokenResponse;
import com.fenroro.course.rtc.EngineConfig;
import com.fenroro.course.rtc.EventHandler;
import com.fenroro.course.stats.StatsManager;
import com.fenroro.course.ui.TemplateBottomController;
import com.fenroro.course.utils.ImageProcessUtil;
import com.fenroro.course.utils.LogUtil;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.utils.WindowUtil;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Locale;

import me.pushy.sdk.Pushy;

import okhttp3.ResponseBody;

import retrofit2.Response;

/**
 * Implements EventHandler with empty bodies, so a subclass can pass itself to
 * registerRtcEventHandler and override only the callbacks it needs.
 */
public abstract class BaseActivity  extends AppCompatActivity implements EventHandler {
    /**
     * Request codes for the camera and storage checks; these two are the only codes
     * onRequestPermissionsResult acts on here.
     */
    final int PERMISSION_CAMERA = 101;
    final int PERMISSION_WRITE = 102;
    /**
     * Codes shared with subclasses; requestPermissions() below sends PERMISSION_REQ_CODE, but the
     * switch in onRequestPermissionsResult here does nothing for either of them.
     */
    protected static final int PERMISSION_REQ_CODE = 10101;
    protected static final int PERMISSION_REPLAY = 10102;
    protected final int PERMISSION_STORAGE = 103;
    protected final int REQUEST_LIVE = 104;

    /**
     * Keys for Intent extras passed between screens; they are instance fields, so reading them
     * needs an activity instance, unlike the static BUNDLE_DATA.
     */
    protected String BUNDLE_RTC_TOKNEN = "BUNDLE_RTC_TOKNEN";
    protected String BUNDLE_RTC_CHANNEL = "BUNDLE_RTC_CHANNEL";
    protected String BUNDLE_CHANNEL = "BUNDLE_CHANNEL";
    protected String BUNDLE_EVENT = "BUNDLE_EVENT";
    protected String BUNDLE_JOIN_EVENT = "BUNDLE_JOIN_EVENT";
    protected String BUNDLE_LIVE = "BUNDLE_LIVE";
    protected String BUNDLE_TIME_ID = "BUNDLE_TIME_ID";
    protected String BUNDLE_SHOW_NUM = "BUNDLE_SHOW_NUM";
    protected String BUNDLE_LIVE_START = "BUNDLE_LIVE_START";
    protected String BUNDLE_LIVE_NOW = "BUNDLE_LIVE_NOW";
    protected String BUNDLE_COUNT_DOWN = "BUNDLE_COUNT_DOWN";
    protected String BUNDLE_ID = "BUNDLE_ID";
    public static final String BUNDLE_DATA = "BUNDLE_DATA";

    /**
     * Built lazily by showProgress and reused on later calls, so each activity has at most one
     * progress dialog.
     */
    private MaterialDialog progress;
    private Unbinder mUnBinder;
    /**
     * Created in onCreate; subclasses add subscriptions here, and onDestroy disposes them all so
     * their callbacks stop running against a destroyed activity.
     */
    protected CompositeDisposable mDisposables;
    /**
     * Filled in place by getDisplayMetrics during onCreate with the screen size and density, for
     * subclasses to read.
     */
    protected DisplayMetrics mDisplayMetrics = new DisplayMetrics();
    protected int mStatusBarHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The disposable must exist before subclass code adds to it, and a subclass's onCreate
        // continues only after this call returns.
        mDisposables = new CompositeDisposable();
        // Registered before the subclass sets its layout, so the one-shot callback fires after the
        // first layout pass that includes that layout.
        setGlobalLayoutListener();
        getDisplayMetrics();
        initStatusBarHeight();
        changeStatusBarColor();
        // FLAG_SECURE blocks screenshots and screen recording of every subclass screen and blanks
        // its preview in the recent-apps list.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_SECURE);
    }

    /**
     * Runs before onCreate, so the chosen locale applies to every resource the activity loads. A
     * null context, resources, configuration or locale falls back to the unchanged context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        if (newBase == null) {
            super.attachBaseContext(newBase);
            return;
        }

        if (newBase.getResources() == null || newBase.getResources().getConfiguration() == null) {
            super.attachBaseContext(newBase);
            return;
        }

        Locale curLocale = newBase.getResources().getConfiguration().locale;
        if(curLocale == null) {
            super.attachBaseContext(newBase);
            return;
        }

        // Once this method has saved a value, it is one of zh-rCN, zh-rTW or en; getLocale maps
        // any other stored value to US English.
        String langCode = SharedPreferenceUtil.getInstance(newBase).getLanguage();

        // First launch: the device country picks the language and the choice is saved, so later
        // launches take the else branch. Example: a device set to zh_TW gets
        // Locale.TRADITIONAL_CHINESE, ApiService language zh-Hant and saved code zh-rTW, while a
        // device in France gets Locale.US, en-US and en.
        if (TextUtils.isEmpty(langCode)) {
            if (curLocale.getCountry().equals("CN")) {

                curLocale = Locale.SIMPLIFIED_CHINESE;
                ApiService.getInstance().setLanguage("zh-Hans");

                langCode = "zh-rCN";
            } else if (curLocale.getCountry().equals("TW")) {
                curLocale = Locale.TRADITIONAL_CHINESE;
                ApiService.getInstance().setLanguage("zh-Hant");
                langCode = "zh-rTW";
            } else {
                curLocale = Locale.US;
                ApiService.getInstance().setLanguage("en-US");
                langCode = "en";
            }

            SharedPreferenceUtil.getInstance(newBase).setLanguage(langCode);
        } else {
            curLocale = getLocale(langCode);
        }


        Resources curResource = newBase.getResources();
        // Copies the configuration instead of editing the one held by the resources, then wraps
        // the context so that its resources resolve strings for the chosen locale.
        Configuration configuration = new Configuration(curResource.getConfiguration());
        configuration.setLocale(curLocale);

        super.attachBaseContext(newBase.createConfigurationContext(configuration));
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        // On API levels 21 through 25 the override configuration is also given the saved locale,
        // so it matches the locale chosen in attachBaseContext.
        if (Build.VERSION.SDK_INT >= 21 && Build.VERSION.SDK_INT <= 25) {
            overrideConfiguration.setLocale(getLocale(SharedPreferenceUtil.getInstance(this).getLanguage()));
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    /**
     * Maps a saved code to a Locale and, as a side effect, sets the matching language on
     * ApiService, so every call also changes what requests use. Only zh-rCN and zh-rTW are
     * recognised; en or any other code gives Locale.US and en-US.
     */
    private Locale getLocale(String langCode) {
        Locale locale;
        switch (langCode) {
            case "zh-rCN":
                locale = Locale.SIMPLIFIED_CHINESE;
                ApiService.getInstance().setLanguage("zh-Hans");
                break;
            case "zh-rTW":
                locale = Locale.TRADITIONAL_CHINESE;
                ApiService.getInstance().setLanguage("zh-Hant");
                break;
            default:
                locale = Locale.US;
                ApiService.getInstance().setLanguage("en-US");
                break;
        }

        return locale;
    }

    /**
     * Set status bar color
     */
    private void changeStatusBarColor() {
        Window window = getWindow();
        // setStatusBarColor only takes effect when the translucent flag is cleared and the window
        // draws system bar backgrounds, so both flags are set first.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(getResources().getColor(R.color.color_primary));
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Binding right after inflation lets ButterKnife find the subclass's annotated views; only
        // this int overload binds, and onDestroy releases the Unbinder.
        mUnBinder = ButterKnife.bind(this);
    }

    /**
     * Stores a login result: member type 0 saves the teacher profile and any other value saves the
     * student profile. The access token goes to ApiService for later requests and to preferences
     * for the next launch, along with the RTC app id and personal channel. data.getToken() must
     * not be null.
     */
    protected void setToken(TokenResponse.TokenData data, int memberType) {
        // member type 0 is a teacher, anything else a student
        if(memberType == 0) {
            SharedPreferenceUtil.getInstance(this).setTeacher(data.getTeacher());
        } else {
            SharedPreferenceUtil.getInstance(this).setStudent(data.getStudent());
        }

        ApiService.getInstance().setToken(data.getToken().getAccessToken());
        SharedPreferenceUtil.getInstance(this).setMemberType(memberType);
        SharedPreferenceUtil.getInstance(this).setAccessToken(data.getToken().getAccessToken());
        SharedPreferenceUtil.getInstance(this).setRtcAppId(data.getAppId());
        SharedPreferenceUtil.getInstance(this).setPersonalChannel(data.getPersonalChannel());
    }

    public CompositeDisposable getDisposable() {
        return mDisposables;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposing cancels pending Rx work so its callbacks no longer touch this activity's views
        // after destruction.
        if(mDisposables != null && !mDisposables.isDisposed()) {
            mDisposables.dispose();
        }
        if(mUnBinder != null) {
            mUnBinder.unbind();
        }
        // A progress dialog still showing would leak its window.
        if(progress != null && progress.isShowing()) {
            progress.dismiss();
        }
    }

    /**
     * Set bottom menu
     * @param bottomType bottom type
     */
    public void setBottomTemplate(TemplateBottomController.BottomType bottomType) {
        // Layouts without the bottom bar include skip the menu without error.
        if(findViewById(R.id.template_bottom) == null) return;

        // Each tab launches through launchClass, whose CLEAR_TOP flag brings an existing instance
        // of that screen to the front instead of stacking a new one.
        TemplateBottomController bController = new TemplateBottomController(findViewById(R.id.template_bottom), bottomType);
        bController.setCallback(new TemplateBottomController.Callback() {
            @Override
            public void onClickHome() {
                launchClass(RecentActivity.class);
            }

            @Override
            public void onClickAssistant() {
                launchClass(AssistantActivity.class);
            }

            @Override
            public void onClickAdCourse() {
                launchClass(AdCourseActivity.class);
            }

            @Override
            public void onClickCalendar() {
                launchClass(ScheduleActivity.class);
            }

            @Override
            public void onClickNotification() {
                launchClass(NotificationActivity.class);
            }

            @Override
            public void onClickSetting() {
                launchClass(SettingActivity.class);
            }
        });

        // member type 1 is a student
        if(SharedPreferenceUtil.getInstance(this).getMemberType() == 1) {
            bController.setStudentMenu();
        } else {
            bController.setTeacherMenu();
        }
    }

    protected void setHeader(String title) {
        // Only the title text view is checked; when it exists, the header title image view is
        // hidden so the text shows in its place.
        if(findViewById(R.id.header_txt_title) == null) return;

        findViewById(R.id.header_view_title).setVisibility(View.GONE);
        ((TextView)findViewById(R.id.header_txt_title)).setText(title);
    }

    protected void setHeaderBack() {
        if(findViewById(R.id.header_left) == null) return;

        // The left header view becomes a back arrow that finishes this activity, returning to
        // whatever is below it in the stack.
        findViewById(R.id.header_left).setBackgroundResource(R.mipmap.btn_arrow);
        findViewById(R.id.header_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseActivity.this.finish();
            }
        });
    }

    /**
     * Show progress
     *
     * @param isDisplay is showing
     */
    public void showProgress(boolean isDisplay) {
        // The dialog is indeterminate (progress(true, 0)) and is built on first use, even when the
        // first call passes false.
        if (progress == null)
            progress = new MaterialDialog.Builder(this)
                    .title(R.string.progress_text)
                    .progress(true, 0)
                    .build();

        // With both state checks, showing an already visible dialog or hiding a hidden one does
        // nothing.
        if (isDisplay && !progress.isShowing())
            progress.show();

        if (!isDisplay && progress.isShowing())
            progress.dismiss();
    }

    /**
     * Returns true only for a 2xx status; every other case shows an alert and returns false, so
     * callers go on only when it returns true. A thrown error or a null response shows the generic
     * error text.
     */
    public boolean handleApiSuccess(Response response, Throwable throwable) {
        if(throwable != null || response == null) {
            showAlert(R.string.error_text);
            return false;
        }

        // Tests the first digit of the status as text: 200 and 204 start with 2 and pass, while
        // 401 or 500 fall through to the error handling.
        String code = "" + response.code();
        if(code.startsWith("2")) return true;

        String errorBody = "";
        String message = "";
        // The error body is parsed as TokenResponse only to read its message. A null body, bad
        // JSON or a null parse result throws, is caught and leaves message empty, so the generic
        // text is shown.
        try {
            errorBody = response.errorBody().string();

            TokenResponse tokenResponse = new Gson().fromJson(errorBody, TokenResponse.class);
            message = tokenResponse.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(message))
            showAlert(R.string.error_text);
        else
            showAlert(message);

        // After the error alert, a 401 also opens the onUnauth dialog, which leads to logout.
        if(response.code() == 401) {
            onUnauth();
        }

        return false;
    }

    /**
     * Same as handleApiSuccess except that a 401 only shows the alert, with no logout dialog.
     */
    public boolean handleApiSuccessGuest(Response response, Throwable throwable) {
        if(throwable != null || response == null) {
            showAlert(R.string.error_text);
            return false;
        }

        String code = "" + response.code();
        if(code.startsWith("2")) return true;

        String errorBody = "";
        String message = "";
        try {
            errorBody = response.errorBody().string();

            TokenResponse tokenResponse = new Gson().fromJson(errorBody, TokenResponse.class);
            message = tokenResponse.getMessage();
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(TextUtils.isEmpty(message))
            showAlert(R.string.error_text);
        else
            showAlert(message);

        return false;
    }

    /**
     * Streams the body into saveFile in 4096-byte chunks and returns true once every byte is
     * written and flushed, false on any IOException. Example: a 10000-byte body takes reads of
     * 4096, 4096 and 1808 bytes before read returns -1. contentLength can be -1 when the size is
     * unknown; it is only logged.
     */
    public boolean writeResponseBodyToDisk(ResponseBody body, File saveFile) {
        try {
            InputStream inputStream = null;
            OutputStream outputStream = null;

            try {
                byte[] fileReader = new byte[4096];

                long fileSize = body.contentLength();
                long fileSizeDownloaded = 0;

                inputStream = body.byteStream();
                outputStream = new FileOutputStream(saveFile);

                while (true) {
                    int read = inputStream.read(fileReader);

                    if (read == -1) {
                        break;
                    }

                    outputStream.write(fileReader, 0, read);

                    fileSizeDownloaded += read;

                    LogUtil.d("file download: " + fileSizeDownloaded + " of " + fileSize);
                }

                outputStream.flush();

                return true;
            } catch (IOException e) {
                return false;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (outputStream != null) {
                    outputStream.close();
                }
            }
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * The dialog cannot be cancelled and has a single button, so the only way out is confirming,
     * which calls logout.
     */
    protected void onUnauth() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(R.string.logout_content)
                .positiveText(R.string.ok_text)
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        logout();
                    }
                })
                .cancelable(false)
                .build();

        dialog.show();
    }

    /**
     * Clears the stored token and profiles, sets member type -1 and starts unsubscribing from the
     * stored notification topic in the background. It then restarts at DisplayLessonActivity in a
     * fresh task without waiting for the unsubscribe. The topic is read before it is cleared.
     */
    protected void logout() {
        SharedPreferenceUtil.getInstance(this).setAccessToken("");
        SharedPreferenceUtil.getInstance(this).setStudent(new Student());
        SharedPreferenceUtil.getInstance(this).setTeacher(new Teacher());
        SharedPreferenceUtil.getInstance(this).setMemberType(-1);
        SharedPreferenceUtil.getInstance(this).setIsTest(false);
        unsubscripbeTopic(SharedPreferenceUtil.getInstance(this).getNotificationTopic());

        launchWithClear(DisplayLessonActivity.class);
    }

    /**
     * Empty or null topics are ignored. The push subscription runs on the io scheduler, off the
     * main thread; only after it succeeds is the topic saved on the main thread, and logout reads
     * that saved topic to unsubscribe. This subscription is not added to mDisposables.
     */
    protected void subscripbeTopic(String topic) {
        if(TextUtils.isEmpty(topic)) return;

        Observable.just(topic)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String topic) throws Exception {
                        Pushy.subscribe(topic, getApplicationContext());
                        return topic;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        SharedPreferenceUtil.getInstance(BaseActivity.this).setNotificationTopic(s);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed call (offline, push service unreachable) stores no topic.
                    }
                });
    }

    /**
     * Mirrors subscripbeTopic: the saved topic is cleared only after Pushy.unsubscribe returns
     * without an error.
     */
    protected void unsubscripbeTopic(String topic) {
        if(TextUtils.isEmpty(topic)) return;

        Observable.just(topic)
                .map(new Function<String, String>() {
                    @Override
                    public String apply(String topic) throws Exception {
                        Pushy.unsubscribe(topic, getApplicationContext());
                        return "";
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        SharedPreferenceUtil.getInstance(BaseActivity.this).setNotificationTopic("");
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // A failed call (offline, push service unreachable) keeps the stored topic.
                    }
                });
    }

    /**
     * NEW_TASK with CLEAR_TASK finishes every activity in the task before cls starts, so Back
     * cannot return to earlier screens; logout relies on this.
     */
    public void launchWithClear(Class<?> cls) {
        Intent intent = new Intent(this, cls);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
    }

    public void launchClass(Class<?> cls) {
        launchClassExtras(cls, null);
    }

    /**
     * With CLEAR_TOP, if cls is already in the back stack, the activities above it are finished
     * and that instance comes to the front instead of a duplicate. Null extras are skipped.
     */
    public void launchClassExtras(Class<?> cls, Bundle extras) {
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(extras != null) intent.putExtras(extras);
        startActivity(intent);
    }

    public void launchClassForResult(Class<?> cls, int requestCode) {
        launchClassExtraForResult(cls, null, requestCode);
    }

    /**
     * Same flags as launchClassExtras; the result comes back to this activity's onActivityResult
     * under requestCode.
     */
    public void launchClassExtraForResult(Class<?> cls, Bundle extras, int requestCode) {
        Intent intent = new Intent(this, cls);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        if(extras != null) intent.putExtras(extras);
        startActivityForResult(intent, requestCode);
    }

    /**
     * Show alert dialog
     * @param content - Alert dialog content string
     */
    public void showAlert(String content) {
        // Each call builds a new dialog, so several errors in a row show as separate stacked
        // dialogs.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(content)
                .positiveText(R.string.ok_text)
                .build();

        dialog.show();
    }

    /**
     * Show alert dialog
     * @param content - Alert dialog content resource
     */
    public void showAlert(int content) {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .content(content)
                .positiveText(R.string.ok_text)
                .build();

        dialog.show();
    }

    /**
     * Check camera permission of app
     */
    protected void checkCameraPermission(PERMISSION_REQUEST permission_request) {
        // The callback is stored before the request because the answer arrives later in
        // onRequestPermissionsResult; when permission is already granted, done() runs
        // synchronously inside this call. A later check replaces any pending callback.
        this.permissionCallback = permission_request;
        //If permission is not granted
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            //Request permission
            String permission = Manifest.permission.CAMERA;
            requestPermissions(new String[]{permission}, PERMISSION_CAMERA);
        } else {
            permission_request.done();
        }
    }

    /**
     * Check storage permission of app
     */
    protected void checkWritePermission(PERMISSION_REQUEST permission_request) {
        // The request is made only when both storage permissions are denied; if either one is
        // already granted, done() runs at once. When requested, READ and WRITE are asked together
        // under PERMISSION_WRITE.
        this.permissionCallback = permission_request;
        //If permission is not granted
        if (ContextCompat.checkSelfPermission(this,
        Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED &&
                ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //Request permission
            String permission = Manifest.permission.READ_EXTERNAL_STORAGE;
            String permission1 = Manifest.permission.WRITE_EXTERNAL_STORAGE;
            requestPermissions(new String[]{permission, permission1}, PERMISSION_WRITE);
        } else {
            permission_request.done();
        }
    }

    /**
     * Copies picked or captured images into fresh temp Uris from ImageProcessUtil and returns
     * those copies. With neither clip data nor a data string, the camera wrote to tempUri, so that
     * file is copied. Clip data from a multi-pick gives one copy per item, so three images give a
     * three-element array; otherwise the single data string is parsed and copied.
     */
    protected Uri[] getChooseUris(Uri tempUri, Intent data) {
        ClipData clipData = null;
        String dataString = null;
        // A null data Intent throws here; the catch sets both values to null, so it is handled as
        // a camera capture from tempUri.
        try {
            clipData = data.getClipData();
            dataString = data.getDataString();
        } catch (Exception ex) {
            clipData = null;
            dataString = null;
        }

        Uri[] results = null;
        if (clipData == null && dataString == null) {
            Uri file = ImageProcessUtil.getTempUri(this);
            ImageProcessUtil.saveImageFile(this, tempUri, file);

            results = new Uri[1];
            results[0] = file;
        } else {
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];

                for (int i = 0; i < clipData.getItemCount(); i++) {

                    Uri file = ImageProcessUtil.getTempUri(this);
                    ImageProcessUtil.saveImageFile(this, clipData.getItemAt(i).getUri(), file);

                    results[i] = file;
                }
            } else {
                Uri selectedImage = Uri.parse(dataString);

                Uri file = ImageProcessUtil.getTempUri(this);
                ImageProcessUtil.saveImageFile(this, selectedImage, file);

                results = new Uri[1];
                results[0] = file;
            }
        }

        return results;
    }

    /**
     * Shows one chooser with the gallery picker as the main entry and the camera as an extra
     * initial option. The camera is told to write into imageUri only when an app resolves the
     * capture intent, matching the camera case in getChooseUris.
     */
    protected void openTakePhoto(Uri imageUri, int requestCode) {
        final Intent captureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // Camera image is saved to the given Uri
        if (captureIntent.resolveActivity(getPackageManager()) != null) {
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
        }

        final Intent i = new Intent(Intent.ACTION_GET_CONTENT);
        i.addCategory(Intent.CATEGORY_OPENABLE);
        i.setType("image/*");
        // setFlags replaces any earlier flags, leaving only read permission on the returned Uri.
        i.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

        final Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "File chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[]{captureIntent});

        startActivityForResult(chooserIntent, requestCode);
    }

    /**
     * Asks a crop activity to crop fileuri to a 3:2 ratio, scaling up when needed, and to write
     * the JPEG result back over the same Uri; both grant flags let that app read and write it.
     */
    protected void cropImageFromUri(Uri fileuri, int requestCode) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setType("image/*");
        intent.setDataAndType(fileuri, "image/*");

        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 3);
        intent.putExtra("aspectY", 2);

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        intent.putExtra("scale", true);
        intent.putExtra("crop", "true");
        intent.putExtra("scaleUpIfNeeded", true);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileuri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        startActivityForResult(intent, requestCode);
    }

    /**
     * Set by the latest checkCameraPermission or checkWritePermission call and run from
     * onRequestPermissionsResult; it is not cleared after use.
     */
    protected PERMISSION_REQUEST permissionCallback;

    /**
     * Listener of permission request result
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        // A denial runs nothing: there is no failure callback, so callers hear only about success.
        switch (requestCode) {
            case PERMISSION_CAMERA:
            case PERMISSION_WRITE: {

                // If request is cancelled, the result arrays are empty.
                if(grantResults.length == 0) return;

                // done() runs only if every requested permission was granted; for the storage
                // request, READ and WRITE must both be granted.
                boolean granted = true;
                for(int i = 0; i < grantResults.length; i++) {
                    if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }

                if (granted) {
                    if(permissionCallback !=null) {
                        permissionCallback.done();
                    }
                }

                return;
            }

        }
    }

    /**
     * Hook called once, after the first global layout pass, when views have their laid-out sizes;
     * empty by default.
     */
    protected void onGlobalLayoutCompleted() {

    }

    private void setGlobalLayoutListener() {
        final View contentView = findViewById(android.R.id.content);

        contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing the listener first makes it one-shot, so later relayouts do not call
                // the hook again.
                contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                onGlobalLayoutCompleted();
            }
        });
    }

    private void getDisplayMetrics() {
        getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
    }

    private void initStatusBarHeight() {
        // Read once in onCreate; later changes to the status bar are not tracked.
        mStatusBarHeight = WindowUtil.getSystemStatusBarHeight(this);
    }


    protected AgoraApplication application() {
        // The cast requires the application class to be AgoraApplication; the RTC accessors below
        // all go through it, so the engine, config and stats are shared across activities.
        return ((AgoraApplication) getApplication());
    }

    protected RtcEngine rtcEngine() {
        return application().getRtcEngineInstance();
    }

    protected EngineConfig config() {
        return application().engineConfig();
    }

    protected StatsManager statsManager() {
        return application().statsManager();
    }

    /**
     * A subclass can pass itself, since it is an EventHandler, to receive engine events;
     * removeRtcEventHandler undoes the registration.
     */
    protected void registerRtcEventHandler(EventHandler handler) {
        application().registerEventHandler(handler);
    }

    protected void removeRtcEventHandler(EventHandler handler) {
        application().removeEventHandler(handler);
    }

    /**
     * Callback used by the permission helpers; done() is called only when the permission is
     * granted.
     */
    public interface PERMISSION_REQUEST {
        public void done();
    }

    /**
     * Empty EventHandler implementations, so subclasses override only the events they need.
     */
    @Override
    public void onFirstRemoteVideoDecoded(int uid, int width, int height, int elapsed) {

    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {

    }

    @Override
    public void onUserOffline(int uid, int reason) {

    }

    @Override
    public void onLastmileProbeResult(IRtcEngineEventHandler.LastmileProbeResult result) {

    }

    @Override
    public void onRtcStats(IRtcEngineEventHandler.RtcStats stats) {

    }

    @Override
    public void onNetworkQuality(int uid, int txQuality, int rxQuality) {

    }

    @Override
    public void onLastmileQuality(int quality) {

    }

    @Override
    public void onUserJoined(int uid, int elapsed) {

    }

    @Override
    public void onLocalVideoStats(IRtcEngineEventHandler.LocalVideoStats stats) {

    }

    @Override
    public void onLeaveChannel(IRtcEngineEventHandler.RtcStats stats) {

    }

    @Override
    public void onRemoteVideoStats(IRtcEngineEventHandler.RemoteVideoStats stats) {

    }

    @Override
    public void onRemoteAudioStats(IRtcEngineEventHandler.RemoteAudioStats stats) {

    }

    /**
     * Returns a new MemoryInfo filled by the system with the current available and total memory
     * and the low-memory flag.
     */
    public ActivityManager.MemoryInfo getAvailableMemory() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);
        return memoryInfo;
    }

    protected void sendEmail() {
        // Opens an email draft to the support address, with the subject and body taken from
        // localized string resources.
        Utils.shareEmail(this, "support@mail.example", getString(R.string.setting_email_title), getString(R.string.setting_email_content));
    }

    protected boolean permissionGranted(String permission) {
        return (ContextCompat.checkSelfPermission(this, permission)
                == PackageManager.PERMISSION_GRANTED);
    }

    /**
     * Requests audio, camera and storage together under PERMISSION_REQ_CODE;
     * onRequestPermissionsResult here runs no callback for that code.
     */
    protected void requestPermissions() {
        ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_REQ_CODE);
    }

    /**
     * Instance field initialised at construction, so it is ready before requestPermissions() can
     * run even though it is declared after it.
     */
    protected String[] PERMISSIONS = {
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}

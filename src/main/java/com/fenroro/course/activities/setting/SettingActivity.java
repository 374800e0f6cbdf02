/*
 * Builds the settings screen as a vertical list of titled rows with icons, and sends each tap to
 * another screen, an overlay layout or a system settings page. initUI reads the member type from
 * SharedPreferenceUtil, drops the video-record row unless the type is 1, and the click callback
 * maps the tapped adapter position back onto the SETTING_ constants. The logout and tutorial
 * layouts are created on first use, kept in fields and reused, and onBackPressed closes whichever
 * one is showing before leaving the screen. onResume refreshes the notification row's icon from
 * the system's current notification setting.
 */
package com.fenroro.course.activities.setting;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

import androidx.core.app.NotificationManagerCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.activities.setting.records.ReplayListActivity;
import com.fenroro.course.adapter.LocalItem;
import com.fenroro.course.adapter.SettingAdapter;
import com.fenroro.course.ui.LogoutLayout;
import com.fenroro.course.ui.TemplateBottomController;
import com.fenroro.course.ui.TutorialLayout;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.view.BaseAdapter;

import java.util.ArrayList;

public class SettingActivity extends BaseActivity{

    /**
     * Row positions in the full seven-row list, in the same order as array_setting_titles and
     * listIcon; click positions are converted to these before the switch.
     */
    public static final int SETTING_ACCOUNT = 0;
    public static final int SETTING_LANGUAGE = 1;
    public static final int SETTING_NOTIFICATION = 2;
    public static final int SETTING_CONTACT = 3;
    public static final int SETTING_TUTOR = 4;
    public static final int SETTING_RECORD = 5;
    public static final int SETTING_LOGOUT = 6;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.txt_version)
    TextView txtVersion;
    SettingAdapter mSettingAdapter;
    LogoutLayout logoutLayout;
    TutorialLayout tutorLayout;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initUI();
    }

    private void initUI() {
        setHeader(getString(R.string.setting_page_title));
        setBottomTemplate(TemplateBottomController.BottomType.SETTING);
        mSettingAdapter = new SettingAdapter();
        recyclerView.setAdapter(mSettingAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        txtVersion.setText(getString(R.string.setting_version, Utils.getAppVersionName(this)));

        // listIcon is indexed by the same i as listTitle, so the title array must have at most
        // seven entries in this order, or icons land on the wrong rows or the index runs past the
        // end.
        String[] listTitle = getResources().getStringArray(R.array.array_setting_titles);
        int[] listIcon = new int[]{
                R.mipmap.icon_personal_24,
                R.mipmap.icon_language_24,
                R.mipmap.icon_open_24,
                R.mipmap.icon_connect_24,
                R.mipmap.tutorial_icon,
                R.mipmap.icons8_video,
                R.mipmap.icon_logout_24,
        };

        // Read once and captured by the click callback, so the removed row and the later position
        // shift agree for this activity instance.
        int memberType = SharedPreferenceUtil.getInstance(this).getMemberType();

        ArrayList<LocalItem> settingItems = new ArrayList<>();
        for (int i = 0; i < listTitle.length; i++) {
            // The record row is recognised by its icon rather than its index; for any member type
            // other than 1 it is skipped, leaving six rows.
            if (memberType != 1 && listIcon[i] == R.mipmap.icons8_video){
                continue;
            }
            LocalItem item = new LocalItem();
            item.setTitle(listTitle[i]);
            item.setViewRid(listIcon[i]);
            settingItems.add(item);
        }

        mSettingAdapter.addItems(settingItems);
        mSettingAdapter.setCallback(new BaseAdapter.Callback<Integer>() {
            @Override
            public void onClick(Integer integer) {
                // Worked example: a type 0 member sees six rows, so tapping the last one gives
                // position 5, which becomes 6 and reaches SETTING_LOGOUT; a type 1 member sees
                // seven rows and positions are used unchanged.
                int position = integer;
                // The record entry is hidden for other member types, so later positions shift by one
                if (memberType != 1 && position >= SETTING_RECORD) {
                    position++;
                }
                switch (position) {
                    case SETTING_ACCOUNT:
                        // The member type is read again here rather than taken from the captured
                        // value; type 0 opens the password screen, every other type opens the
                        // account screen.
                        if (SharedPreferenceUtil.getInstance(SettingActivity.this).getMemberType() == 0){
                            launchClass(ChangePasswordActivity.class);
                        } else {
                            launchClass(SettingAccountActivity.class);
                        }
                        break;
                    case SETTING_LANGUAGE:
                        launchClass(SettingLanguageActivity.class);
                        break;
                    case SETTING_NOTIFICATION:
                        goNotification();
                        break;
                    case SETTING_CONTACT:
                        sendEmail();
                        break;
                    case SETTING_TUTOR:
                        showTutorLayout();
                        break;
                    case SETTING_RECORD:
                        launchClass(ReplayListActivity.class);
                        break;
                    case SETTING_LOGOUT:
                        showLogout();
                        break;
                }
            }
        });
    }

    /**
     * Built once and reused on later taps; only its confirm callback calls logout().
     */
    private void showLogout() {
        if (logoutLayout == null) {
            logoutLayout = new LogoutLayout(this);
            logoutLayout.setCallback(new LogoutLayout.Callback() {
                @Override
                public void onClickConfirm() {
                    logout();
                }
            });
        }
        logoutLayout.show();
    }

    /**
     * Created on first use and kept; refresh() runs before every show(), and the next button only
     * dismisses the layout.
     */
    private void showTutorLayout() {
        if (tutorLayout == null) {
            tutorLayout = new TutorialLayout(this);
            tutorLayout.setCallback(new TutorialLayout.Callback() {
                @Override
                public void onClickNext() {
                    tutorLayout.dismiss();
                }
            });
        }
        tutorLayout.refresh();
        tutorLayout.show();
    }

    /**
     * Chooses the intent by platform level: the Settings package extra on 8.0 and later, string
     * keys carrying the package name and uid on 5.0 to 7.1, and the app details page on earlier
     * versions.
     */
    private void goNotification() {
        Intent i = new Intent();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) { // Android 8.0+
            i.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            i.putExtra(android.provider.Settings.EXTRA_APP_PACKAGE, getPackageName());
        } else if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) { // Android 5.0 - 7.1
            i.setAction(android.provider.Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            i.putExtra("app_package", getPackageName());
            i.putExtra("app_uid", getApplicationInfo().uid);
        } else { // Android 4.4-
            i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            i.addCategory(Intent.CATEGORY_DEFAULT);
            i.setData(Uri.parse("package:" + getPackageName()));
        }
        startActivity(i);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The notification row never moves from SETTING_NOTIFICATION, because only the record row
        // at index 5 is ever removed. This runs on every resume so that changes made in system settings show
        // up as the open or dismiss icon.
        LocalItem item = mSettingAdapter.getItems().get(SETTING_NOTIFICATION);
        boolean isEnabled = NotificationManagerCompat.from(this).areNotificationsEnabled();
        item.setViewRid(isEnabled? R.mipmap.icon_open_24 : R.mipmap.icon_dismiss_24);
        // Rebinds only this row; without it the new icon would not appear until the row is bound
        // again.
        mSettingAdapter.notifyItemChanged(SETTING_NOTIFICATION);
    }

    /**
     * Back first closes an open logout layout, then an open tutorial layout, and leaves the screen
     * only when neither is showing, so each press closes at most one.
     */
    @Override
    public void onBackPressed() {
        if (logoutLayout != null && logoutLayout.isShowing()) {
            logoutLayout.dismiss();
            return;
        }
        if (tutorLayout != null && tutorLayout.isShowing()) {
            tutorLayout.dismiss();
            return;
        }
        super.onBackPressed();
    }
}

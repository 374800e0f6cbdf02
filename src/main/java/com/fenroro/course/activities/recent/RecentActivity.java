/*
 * Home list of recent courses for the signed-in student or teacher, loaded page by page from the
 * API; tapping a course joins it. A tap stores the course, fetches RTC info for its first time
 * slot, checks permissions and then starts LiveActivity with a bundle built from both; a
 * permission result resumes the same path. Pull-to-refresh resets to page 1 and clears the list,
 * while reaching the bottom of the scroll view loads the next page. The isTest preference selects
 * test or regular endpoints for both requests.
 */
package com.fenroro.course.activities.recent;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.activities.live.LiveActivity;
import com.fenroro.course.activities.setting.ChangePasswordActivity;
import com.fenroro.course.activities.setting.records.ReplayListActivity;
import com.fenroro.course.adapter.RecentCourseAdapter;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.Course;
import com.fenroro.course.network.data.RtcInfo;
import com.fenroro.course.network.data.Student;
import com.fenroro.course.network.data.Teacher;
import com.fenroro.course.network.response.BaseResponse;
import com.fenroro.course.network.response.CourseListResponse;
import com.fenroro.course.network.response.RtcInfoResponse;
import com.fenroro.course.ui.DetectScrollNestScrollview;
import com.fenroro.course.ui.TemplateBottomController;
import com.fenroro.course.utils.PaddingItemDecoration;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.view.BaseAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class RecentActivity extends BaseActivity {
    @BindView(R.id.recycler_recent)
    RecyclerView recyclerRecent;
    /**
     * Page number of the last request. It starts at 1, is reset to 1 on refresh, and is
     * incremented by the bottom-of-scroll callback before each further load.
     */
    private int page = 1;
    @BindView(R.id.header_right)
    ImageView imageHeaderRight;
    @BindView(R.id.nest_scrollview)
    DetectScrollNestScrollview detectScrollView;
    RecentCourseAdapter recentCourseAdapter;
    String mLanguage = "";
    @BindView(R.id.txt_username)
    TextView txtUsername;
    PaddingItemDecoration recentDecoration;
    /**
     * Read once in initData; when true, the test variants of the lesson-list and RTC endpoints are
     * called.
     */
    boolean isTest;
    /**
     * setUI treats 1 as a student and 0 as a teacher; any other value leaves the username text
     * untouched.
     */
    int memberType;
    @BindView(R.id.swipe_layout)
    SwipeRefreshLayout swipeLayout;
    /**
     * Static, so every instance shares it for the life of the process, and the change-password
     * screen opens at most once even if this activity is recreated.
     */
    static boolean isChanged = false;
    /**
     * mCourse and mRtcInfo are set along the tap path and read later by goLiveActivity, possibly
     * after a permission dialog, so they carry the selection across that asynchronous gap.
     */
    Course mCourse;
    RtcInfo mRtcInfo;

    @OnClick(R.id.header_right)
    void onClickVideoRecord() {
        launchClass(ReplayListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_list);
        // initData must run first: initUI passes mLanguage to the adapter, setUI reads memberType
        // and mLanguage, and the request reads isTest.
        initData();
        initUI();
        setUI();
        getRecentCourse(page);
    }

    private void setUI() {
        if (memberType == 1) {
            Student student = SharedPreferenceUtil.getInstance(this).getStudent();
            txtUsername.setText(getString(R.string.course_username_format, student.getName()));
        } else if (memberType == 0) {
            Teacher teacher = SharedPreferenceUtil.getInstance(this).getTeacher();
            // Teachers get the name that matches the stored language code: "en" uses getNameEn,
            // "zh-rTW" uses getNameHant, and any other code falls back to getName.
            switch (mLanguage) {
                case "en":
                    txtUsername.setText(getString(R.string.course_username_format, teacher.getNameEn()));
                    break;
                case "zh-rTW":
                    txtUsername.setText(getString(R.string.course_username_format, teacher.getNameHant()));
                    break;
                default:
                    txtUsername.setText(getString(R.string.course_username_format, teacher.getName()));
                    break;
            }
            if (teacher.isDefaultPassword() && !isChanged) {
                isChanged = true;
                launchClass(ChangePasswordActivity.class);
            }
        }
    }

    private void initData() {
        mLanguage = SharedPreferenceUtil.getInstance(this).getLanguage();
        isTest = SharedPreferenceUtil.getInstance(this).getIsTest();
        memberType = SharedPreferenceUtil.getInstance(this).getMemberType();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void initUI() {
        setBottomTemplate(TemplateBottomController.BottomType.HOME);
        imageHeaderRight.setScaleType(ImageView.ScaleType.FIT_XY);
        imageHeaderRight.setColorFilter(Color.parseColor("#ffffff"));
        imageHeaderRight.setImageResource(R.mipmap.icons8_video);

        recentCourseAdapter = new RecentCourseAdapter();
        recentCourseAdapter.setCallback(new BaseAdapter.Callback<Course>() {
            @Override
            public void onClick(Course item) {
                mCourse = item;
                getRtcInfo(item);
            }
        });
        recentCourseAdapter.setLanguage(mLanguage);
        recyclerRecent.setAdapter(recentCourseAdapter);
        recyclerRecent.setLayoutManager(new LinearLayoutManager(this));
        recentDecoration = new PaddingItemDecoration(
                Utils.dp2px(this, 0),
                Utils.dp2px(this, 16));
        recentDecoration.setPerItemPadding(Utils.dp2px(this, 8));
        recyclerRecent.addItemDecoration(recentDecoration);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                page = 1;
                // The swipe spinner is hidden at once; loading is shown instead by showProgress
                // inside getRecentCourse.
                swipeLayout.setRefreshing(false);
                // Clearing before the fetch keeps page 1 from being appended after the old rows.
                recentCourseAdapter.clear();
                getRecentCourse(page);
            }
        });
        detectScrollView.setBottomCallback(new DetectScrollNestScrollview.Callback() {
            @Override
            public void onBottom() {
                // Each bottom event advances the page by one; for example, after pages 1 and 2
                // have loaded, the next event requests page 3.
                page++;
                getRecentCourse(page);
            }
        });
    }

    private void getRecentCourse(int pageNumber) {
        // The stop flag is raised before every request and lowered only when an accepted response
        // reports more pages. For example, page 2 with lastPage 5 lowers it, page 5 with lastPage
        // 5 keeps it raised, and a rejected response leaves it raised.
        detectScrollView.setStopNotify(true);
        showProgress(true);
        // The two branches differ only in the endpoint, so any change to response handling has to
        // be made in both.
        if (isTest)
            mDisposables.add(ApiService.getInstance().getApi().getTestRecentLesson(null, pageNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Response<CourseListResponse> response, Throwable throwable) -> {
                        showProgress(false);
                        // The body is read only after handleApiSuccess accepts the response and
                        // the error.
                        if (handleApiSuccess(response, throwable)) {
                            BaseResponse.Meta meta = response.body().getMeta();
                            if (meta.getCurrentPage() == meta.getLastPage()) {
                                detectScrollView.setStopNotify(true);
                            } else {
                                detectScrollView.setStopNotify(false);
                            }
                            // New rows are appended, not replaced, which is why refresh clears the
                            // adapter first; the decoration then gets the adapter's total count.
                            recentCourseAdapter.addItems(response.body().getData());
                            recentDecoration.setItemCount(recentCourseAdapter.getDataCount());
                        }
                    }));
        else
            mDisposables.add(ApiService.getInstance().getApi().getRecentLesson(null, pageNumber)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Response<CourseListResponse> response, Throwable throwable) -> {
                        showProgress(false);
                        if (handleApiSuccess(response, throwable)) {
                            BaseResponse.Meta meta = response.body().getMeta();
                            if (meta.getCurrentPage() == meta.getLastPage()) {
                                detectScrollView.setStopNotify(true);
                            } else {
                                detectScrollView.setStopNotify(false);
                            }
                            recentCourseAdapter.addItems(response.body().getData());
                            recentDecoration.setItemCount(recentCourseAdapter.getDataCount());
                        }
                    }));
    }

    private void getRtcInfo(Course course) {
        // Courses with no time slots are ignored without feedback, since the request needs the
        // first slot's id.
        if(course.getTimes() == null || course.getTimes().size() == 0) return;
        // Only the first time slot is used, both here and when the launch bundle is built.
        int timeId = course.getTimes().get(0).getId();
        showProgress(true);
        if (isTest)
            mDisposables.add(ApiService.getInstance().getApi().getTestRtcInfo(course.getId(), timeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Response<RtcInfoResponse> response, Throwable throwable) -> {
                        showProgress(false);
                        if (handleApiSuccess(response, throwable)) {
                            mRtcInfo = response.body().getData();
                            // The RTC info is stored before checkPermission, so the launch reads
                            // this course's values whether it happens directly or after the
                            // permission dialog.
                            checkPermission();
                        }
                    }));
        else
            mDisposables.add(ApiService.getInstance().getApi().getRtcInfo(course.getId(), timeId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe((Response<RtcInfoResponse> response, Throwable throwable) -> {
                        showProgress(false);
                        if (handleApiSuccess(response, throwable)) {
                            mRtcInfo = response.body().getData();
                            checkPermission();
                        }
                    }));
    }
    /**
     * Builds the extras from mCourse and mRtcInfo, so both must already be set. It is called from
     * checkPermission and from a granted permission result, and both run after getRtcInfo has
     * stored its data.
     */
    private void goLiveActivity(){
        Bundle bundle = new Bundle();
        bundle.putString(BUNDLE_RTC_TOKNEN, mRtcInfo.getRtcToken());
        bundle.putString(BUNDLE_RTC_CHANNEL, mRtcInfo.getChannel());
        // The course id goes under the literal key "BUNDLE_DATA" rather than a shared constant, so
        // the receiving screen must read the same string.
        bundle.putInt("BUNDLE_DATA", mCourse.getId());
        // For the course that produced mRtcInfo, getRtcInfo already required at least one time
        // slot, so index 0 exists.
        bundle.putInt(BUNDLE_TIME_ID, mCourse.getTimes().get(0).getId());
        bundle.putString(BUNDLE_CHANNEL, mCourse.getChannel());
        bundle.putString(BUNDLE_EVENT, mCourse.getEvent());
        bundle.putString(BUNDLE_JOIN_EVENT, mCourse.getJoinEvent());
        bundle.putBoolean(BUNDLE_LIVE, mCourse.isLive());
        bundle.putString(BUNDLE_LIVE_NOW, mRtcInfo.getNow());
        bundle.putString(BUNDLE_LIVE_START, mRtcInfo.getStartAt());
        bundle.putInt(BUNDLE_SHOW_NUM, mRtcInfo.getShowNum());
        // REQUEST_LIVE must match the request code checked in onActivityResult.
        launchClassExtraForResult(LiveActivity.class, bundle, REQUEST_LIVE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, including a back-button cancel, is ignored.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == REQUEST_LIVE) {
            // A successful return from LiveActivity shows the course-ended alert.
            showAlert(R.string.course_end_content);
        }
    }

    private void checkPermission(){
        boolean granted = true;
        // Stops at the first permission not yet granted. Only when every entry in PERMISSIONS is
        // held does the launch happen here; otherwise requestPermissions() is called and the
        // launch waits for a granted result.
        for (String per : PERMISSIONS) {
            if (!permissionGranted(per)) {
                granted = false;
                break;
            }
        }
        if (granted) {
            goLiveActivity();
        } else {
            requestPermissions();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            // Only PERMISSION_REQ_CODE is handled; results for other codes are ignored.
            case PERMISSION_REQ_CODE: {
                // An interrupted request gives no results, which grants nothing.
                boolean granted = grantResults.length > 0;
                for (int result : grantResults) {
                    // Each result overwrites granted, and the loop stops at the first denial. For
                    // example, {GRANTED, DENIED, GRANTED} ends false, while {GRANTED, GRANTED}
                    // stays true.
                    granted = (result == PackageManager.PERMISSION_GRANTED);
                    if (!granted)
                        break;
                }
                if (granted) {
                    goLiveActivity();
                } else {
                    // A denial launches nothing; tapping the course again repeats the RTC request
                    // and the permission check.
                    Toast.makeText(this, R.string.need_necessary_permissions, Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}

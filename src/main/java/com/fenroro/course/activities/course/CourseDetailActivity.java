package com.fenroro.course.activities.course;

import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.activities.setting.records.ReplayDetailActivity;
import com.fenroro.course.fragment.CourseDetailTabAnnounceFragment;
import com.fenroro.course.fragment.CourseDetailTabCourseFragment;
import com.fenroro.course.fragment.CourseDetailTabInfoFragment;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.Course;
import com.fenroro.course.network.data.CourseTime;
import com.fenroro.course.network.data.Replay;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows one course, whose id comes as an int under "BUNDLE_DATA", under three tabs: introduction,
 * session times and handouts. The tabs switch which fragment is visible once the course has loaded.
 */
public class CourseDetailActivity extends BaseActivity {

    @BindView(R.id.btn_tab_info)
    Button btnTabInfo;
    @BindView(R.id.btn_tab_course)
    Button btnTabCourse;
    @BindView(R.id.btn_tab_announce)
    Button btnTabAnnounce;

    public static final String TAB_INFO_FRAGMENT = "TAB_INFO_FRAGMENT";
    public static final String TAB_COURSE_FRAGMENT = "TAB_COURSE_FRAGMENT";
    public static final String TAB_ANNOUNCE_FRAGMENT = "TAB_ANNOUNCE_FRAGMENT";

    private static final int TAB_INFO = 0;
    private static final int TAB_COURSE = 1;
    private static final int TAB_ANNOUNCE = 2;

    FragmentManager mFragmentManager;
    CourseDetailTabInfoFragment infoFragment;
    CourseDetailTabCourseFragment courseFragment;
    CourseDetailTabAnnounceFragment announceFragment;

    @OnClick(R.id.btn_tab_info)
    void onClickTabInfo() {
        displayTab(TAB_INFO);
    }

    @OnClick(R.id.btn_tab_course)
    void onClickTabCourse() {
        displayTab(TAB_COURSE);
    }

    @OnClick(R.id.btn_tab_announce)
    void onClickTabAnnounce() {
        displayTab(TAB_ANNOUNCE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        setHeaderBack();
        mFragmentManager = getSupportFragmentManager();

        // CourseListFragment puts the course id under BUNDLE_DATA.
        int courseId = getIntent().getExtras().getInt(BUNDLE_DATA);
        doApiGetCourseDetail(courseId);
    }

    /**
     * Each fragment gets the course when it is created, so they are built only after the course
     * has loaded. All three are added once and then toggled with show and hide.
     */
    private void initTabs(Course course) {
        setHeader(course.getName());

        infoFragment = CourseDetailTabInfoFragment.getInstance(course);
        courseFragment = CourseDetailTabCourseFragment.getInstance(course);
        announceFragment = CourseDetailTabAnnounceFragment.getInstance(course);

        // The fragment calls back only for a session that has a review; it shows the
        // no-history alert itself for the others.
        courseFragment.setCallback(new CourseDetailTabCourseFragment.Callback() {
            @Override
            public void onClickCourseTime(CourseTime courseTime) {
                doApiGetReplayDetail(courseTime.getId());
            }
        });

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        // Replace first takes out the tabs that a recreated activity restores.
        transaction.replace(R.id.fl_container, infoFragment, TAB_INFO_FRAGMENT);
        transaction.add(R.id.fl_container, courseFragment, TAB_COURSE_FRAGMENT);
        transaction.add(R.id.fl_container, announceFragment, TAB_ANNOUNCE_FRAGMENT);
        transaction.commitAllowingStateLoss();

        displayTab(TAB_INFO);
    }

    /**
     * Highlights the chosen tab's button and shows only its fragment. Before the course has loaded
     * there are no fragments, and a tap does nothing.
     */
    private void displayTab(int tab) {
        if (infoFragment == null) return;

        btnTabInfo.setBackgroundResource(tab == TAB_INFO ? R.drawable.btn_5_32bcc9 : R.drawable.btn_5_898989);
        btnTabCourse.setBackgroundResource(tab == TAB_COURSE ? R.drawable.btn_5_32bcc9 : R.drawable.btn_5_898989);
        btnTabAnnounce.setBackgroundResource(tab == TAB_ANNOUNCE ? R.drawable.btn_5_32bcc9 : R.drawable.btn_5_898989);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        if (tab == TAB_INFO) transaction.show(infoFragment); else transaction.hide(infoFragment);
        if (tab == TAB_COURSE) transaction.show(courseFragment); else transaction.hide(courseFragment);
        if (tab == TAB_ANNOUNCE) transaction.show(announceFragment); else transaction.hide(announceFragment);
        transaction.commitAllowingStateLoss();
    }

    private void doApiGetCourseDetail(int courseId) {
        showProgress(true);
        mDisposables.add(ApiService.getInstance().getApi().getCourseDetail(courseId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    showProgress(false);
                    if (!handleApiSuccess(response, throwable)) {
                        return;
                    }
                    initTabs(response.body().getData());
                }));
    }

    /**
     * A session's review plays as in the replay list: the server's review detail gives the URL and
     * the seconds left, and none left shows the end hint instead of the player.
     */
    private void doApiGetReplayDetail(int timeId) {
        showProgress(true);
        mDisposables.add(ApiService.getInstance().getApi().getReplayDetail(timeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((response, throwable) -> {
                    showProgress(false);
                    if (!handleApiSuccess(response, throwable)) {
                        return;
                    }
                    Replay replayDetail = response.body().getData();
                    if (replayDetail.getReviewRemainSeconds() <= 0) {
                        showAlert(R.string.video_record_end_hint);
                        return;
                    }
                    Bundle bundle = new Bundle();
                    bundle.putInt(BUNDLE_ID, replayDetail.getId());
                    bundle.putString(BUNDLE_DATA, replayDetail.getReviewUrl());
                    bundle.putInt(BUNDLE_COUNT_DOWN, replayDetail.getReviewRemainSeconds());
                    launchClassExtras(ReplayDetailActivity.class, bundle);
                }));
    }
}

/*
 * Shows two course lists, normal courses and course sets, in one container. Two buttons switch
 * between the lists by showing one fragment and hiding the other. initUI must run before
 * displayNormalCourse, because it creates the fragment manager and both fragments that the display
 * methods use. Tapping a list item reaches the activity through a fragment callback and opens a
 * popup layout; a set is first regrouped by course. The register text fetches agents and shows the
 * first one in a third popup, and Back closes an open popup before it leaves the screen.
 */
package com.fenroro.course.activities.adcourse;

import android.os.Bundle;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenroro.course.R;
import com.fenroro.course.activities.BaseActivity;
import com.fenroro.course.fragment.AdNormalCourseFragment;
import com.fenroro.course.fragment.AdSetCourseFragment;
import com.fenroro.course.fragment.BaseFragment;
import com.fenroro.course.network.ApiService;
import com.fenroro.course.network.data.Agent;
import com.fenroro.course.network.data.Course;
import com.fenroro.course.network.data.CourseSet;
import com.fenroro.course.network.data.CourseTime;
import com.fenroro.course.ui.AdCourseNormalLayout;
import com.fenroro.course.ui.AdCourseSetLayout;
import com.fenroro.course.ui.AgentInfoLayout;
import com.fenroro.course.ui.TemplateBottomController;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;

public class AdCourseActivity extends BaseActivity {

    @BindView(R.id.btn_normal_course)
    Button btnNormalCourse;
    @BindView(R.id.btn_set_course)
    Button btnSetCourse;

    /**
     * Tags under which the two fragments are added to fl_container.
     */
    public static final String AD_NORMAL_FRAGMENT = "AD_NORMAL_FRAGMENT";
    public static final String AD_SET_FRAGMENT = "AD_SET_FRAGMENT";

    /**
     * Set in initUI before any display method runs; the two fragments live for the whole activity.
     */
    FragmentManager mFragmentManager;
    AdNormalCourseFragment adNormalFragment;
    AdSetCourseFragment adSetFragment;

    /**
     * Popups created on first use and reused by later taps. Each is null until it is first shown,
     * which onBackPressed checks.
     */
    AdCourseNormalLayout courseNormalLayout;
    AdCourseSetLayout courseSetLayout;
    AgentInfoLayout agentInfoLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ad_course);
        initUI();
        displayNormalCourse();
    }

    /**
     * Each press closes at most one popup, checked in the order agent, normal, set. The screen is
     * left only when none is showing.
     */
    @Override
    public void onBackPressed() {
        if (agentInfoLayout !=null && agentInfoLayout.isShowing()){
            agentInfoLayout.dismiss();
            return;
        }
        if (courseNormalLayout != null && courseNormalLayout.isShowing()){
            courseNormalLayout.dismiss();
            return;
        }
        if (courseSetLayout !=null && courseSetLayout.isShowing()){
            courseSetLayout.dismiss();
            return;
        }
        super.onBackPressed();
    }

    @OnClick(R.id.txt_register)
    void onRegisterClick(){
        doApiGetAgent();
    }

    @OnClick(R.id.btn_normal_course)
    void onClickNormalCourse(){
        displayNormalCourse();
    }

    @OnClick(R.id.btn_set_course)
    void onClickSetCourse(){
        displaySetCourse();
    }

    /**
     * Highlights the normal button and greys the set one, then swaps fragment visibility.
     * commitAllowingStateLoss lets the switch run even after the activity state has been saved,
     * although such a change can then be lost on restore.
     */
    private void displayNormalCourse(){
        btnNormalCourse.setBackgroundResource(R.drawable.btn_5_32bcc9);
        btnSetCourse.setBackgroundResource(R.drawable.btn_5_898989);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.show(adNormalFragment);
        transaction.hide(adSetFragment);
        transaction.commitAllowingStateLoss();
    }

    /**
     * Mirror of displayNormalCourse with the two buttons and fragments swapped.
     */
    private void displaySetCourse(){
        btnSetCourse.setBackgroundResource(R.drawable.btn_5_32bcc9);
        btnNormalCourse.setBackgroundResource(R.drawable.btn_5_898989);

        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.show(adSetFragment);
        transaction.hide(adNormalFragment);
        transaction.commitAllowingStateLoss();
    }

    private void initUI(){
        setHeader(getString(R.string.template_bottom_course));
        mFragmentManager = getSupportFragmentManager();
        adNormalFragment = AdNormalCourseFragment.getInstance();
        adSetFragment = AdSetCourseFragment.getInstance();
        setBottomTemplate(TemplateBottomController.BottomType.AD_COURSE);

        // Both fragments are added once and then toggled with show and hide, so each keeps its
        // view when switching. The set fragment starts hidden. Replace first takes out the copies
        // that a recreated activity restores, which nothing would show or hide.
        FragmentTransaction transaction = mFragmentManager.beginTransaction();
        transaction.replace(R.id.fl_container, adNormalFragment,AD_NORMAL_FRAGMENT);
        transaction.add(R.id.fl_container, adSetFragment, AD_SET_FRAGMENT);
        transaction.hide(adSetFragment);
        transaction.commitAllowingStateLoss();

        // A normal course is wrapped in a one-item list, because both popups' updateLayout calls
        // take a list of courses.
        adNormalFragment.setCallback(new BaseFragment.Callback<Course>(){

            @Override
            public void onClick(Course data) {
                ArrayList<Course> list = new ArrayList();
                list.add(data);
                showCourseNormalLayout(list);
            }
        });
        // A set holds times, and each time points to a course. The popup wants courses that each
        // carry their times, so the times are regrouped by course id, and the list keeps the order
        // in which each course first appears.
        adSetFragment.setCallback(new BaseFragment.Callback<CourseSet>(){

            @Override
            public void onClick(CourseSet data) {
                ArrayList<Course> list = new ArrayList<>();
                HashMap<Integer,Course> map = new HashMap<>();
                Course course;
                ArrayList<CourseTime> courseTimes;
                // Group the set's times under their distinct courses
                for (CourseTime time : data.getTimes()){
                    course = time.getCourse();
                    // For the first time seen for an id, that time's Course object is kept and
                    // given a fresh times list, so any times it carried before are dropped.
                    // Example: t1 (course 5), t2 (course 7), t3 (course 5) give [5, 7], with 5
                    // holding [t1, t3] and 7 holding [t2].
                    if (map.get(course.getId())==null){
                        map.put(course.getId(),course);
                        courseTimes = new ArrayList<>();
                        course.setTimes(courseTimes);
                        list.add(course);
                    } else {
                        // Later times of the same id are added to the stored object, not to their
                        // own Course instance.
                        course = map.get(course.getId());
                    }
                    course.getTimes().add(time);
                }
                showCourseSetLayout(list);
            }
        });
    }

    /**
     * Creates the popup once, then refills it with the given courses each time before showing it.
     */
    private void showCourseNormalLayout(ArrayList<Course> courses){
        if (courseNormalLayout == null){
            courseNormalLayout = new AdCourseNormalLayout(this);
        }
        courseNormalLayout.updateLayout(courses);
        courseNormalLayout.show();
    }

    private void showCourseSetLayout(ArrayList<Course> courses){
        if (courseSetLayout == null){
            courseSetLayout = new AdCourseSetLayout(this);
        }
        courseSetLayout.updateLayout(courses);
        courseSetLayout.show();
    }
    private void showAgentLayout(Agent agent){
        if (agentInfoLayout == null){
            agentInfoLayout = new AgentInfoLayout(this);
        }
        agentInfoLayout.updateLayout(agent);
        agentInfoLayout.show();
    }


    /**
     * Requests agents on an io thread and handles the reply on the main thread. Adding the
     * subscription to mDisposables ties it to the activity's disposables.
     */
    private void doApiGetAgent(){
        showProgress(true);
        double longitude = 1.1;
        double latitude = 1.1;
        mDisposables.add(ApiService.getInstance().getApi().getAgents(longitude,latitude)
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe((response,error)->{
            // Progress is hidden before any check, so it also goes away on error or on an empty
            // reply.
            showProgress(false);
            if (!handleApiSuccess(response,error)) return;
            // An empty agent list ends quietly with no popup; otherwise only the first agent is
            // shown.
            if (response.body().getData().size() == 0) return;
            showAgentLayout(response.body().getData().get(0));
        }));
    }
}

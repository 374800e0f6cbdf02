/*
 * Shows every course of a course set as a stacked block inside ll_course. The blocks reuse
 * AdCourseNormalLayout's teacher-name and time-row helpers, so both overlays format teachers and
 * times alike. updateLayout may be called again while the overlay is shown and rebuilds all
 * blocks.
 */
package com.fenroro.course.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenroro.course.R;
import com.fenroro.course.network.data.Course;
import com.fenroro.course.utils.SharedPreferenceUtil;

import java.util.ArrayList;

/**
 * The courses of a course set, one block each: name, teacher and the set's session times of that
 * course.
 */
public class AdCourseSetLayout extends BaseCustomLayout {

    @BindView(R.id.ll_course)
    LinearLayout llCourse;

    @OnClick(R.id.btn_close)
    void onClickClose() {
        dismiss();
    }

    public AdCourseSetLayout(Activity activity) {
        super(activity);
    }

    /**
     * Replaces the blocks shown with one block per course, in the given order.
     */
    public void updateLayout(ArrayList<Course> courses) {
        // Cleared before the null check, so a null list leaves the overlay empty rather than still
        // showing the previous set.
        llCourse.removeAllViews();
        if (courses == null) return;
        // Read once per update, so every block uses the same language for teacher names and dates.
        String language = SharedPreferenceUtil.getInstance(mActivity).getLanguage();
        for (Course course : courses) {
            // Inflated against llCourse without attaching, so the block gets llCourse's layout
            // params and is added exactly once by addView below.
            View courseView = LayoutInflater.from(mActivity).inflate(R.layout.item_ad_course_set_course, llCourse, false);
            ((TextView) courseView.findViewById(R.id.txt_course_name)).setText(course.getName());
            ((TextView) courseView.findViewById(R.id.txt_course_teacher)).setText(mActivity.getString(
                    R.string.ad_course_teacher_format, AdCourseNormalLayout.getTeacherName(course.getTeacher(), language)));
            AdCourseNormalLayout.addTimes((LinearLayout) courseView.findViewById(R.id.ll_course_time), course.getTimes(), language);
            llCourse.addView(courseView);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_ad_course_set;
    }
}

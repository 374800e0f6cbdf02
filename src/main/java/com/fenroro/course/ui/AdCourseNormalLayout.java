package com.fenroro.course.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.fenroro.course.Constants;
import com.fenroro.course.R;
import com.fenroro.course.network.data.Course;
import com.fenroro.course.network.data.CourseTime;
import com.fenroro.course.network.data.Teacher;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.Utils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

/**
 * The detail of one course: cover image, name, teacher, introduction and its session times.
 */
public class AdCourseNormalLayout extends BaseCustomLayout {

    @BindView(R.id.image_course)
    ImageView imageCourse;
    @BindView(R.id.txt_course_name)
    TextView txtCourseName;
    @BindView(R.id.txt_course_teacher)
    TextView txtCourseTeacher;
    @BindView(R.id.txt_course_intro)
    TextView txtCourseIntro;
    @BindView(R.id.ll_course_time)
    LinearLayout llCourseTime;

    @OnClick(R.id.btn_close)
    void onClickClose() {
        dismiss();
    }

    public AdCourseNormalLayout(Activity activity) {
        super(activity);
    }

    /**
     * Shows the first course of the list; an empty list leaves the layout as it was.
     */
    public void updateLayout(ArrayList<Course> courses) {
        if (courses == null || courses.isEmpty()) return;
        Course course = courses.get(0);
        String language = SharedPreferenceUtil.getInstance(mActivity).getLanguage();

        txtCourseName.setText(course.getName());
        txtCourseTeacher.setText(mActivity.getString(R.string.ad_course_teacher_format, getTeacherName(course.getTeacher(), language)));
        txtCourseIntro.setText(course.getIntroduction());
        addTimes(llCourseTime, course.getTimes(), language);
        Glide.with(imageCourse).load(course.getImg()).into(imageCourse);
    }

    /**
     * The teacher's name in the language the adapters use: English for "en", Traditional for
     * "zh-rTW", the plain name otherwise.
     */
    static String getTeacherName(Teacher teacher, String language) {
        if (teacher == null) return "";
        String name;
        switch (language) {
            case "en":
                name = teacher.getNameEn();
                break;
            case "zh-rTW":
                name = teacher.getNameHant();
                break;
            default:
                name = teacher.getName();
                break;
        }
        return name == null ? "" : name;
    }

    /**
     * Replaces the rows of container with one row per session start time, in the given order. A
     * time that cannot be parsed gets an empty row.
     */
    static void addTimes(LinearLayout container, ArrayList<CourseTime> times, String language) {
        container.removeAllViews();
        if (times == null) return;
        for (CourseTime time : times) {
            View timeView = LayoutInflater.from(container.getContext()).inflate(R.layout.item_ad_course_time, container, false);
            TextView txtTitle = timeView.findViewById(R.id.txt_title);
            try {
                Date date = Constants.SERVER_SDF.parse(time.getStartAt());
                txtTitle.setText(Constants.getSimpleDateFormat(Utils.getLocale(language)).format(date));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            container.addView(timeView);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_ad_course_normal;
    }
}

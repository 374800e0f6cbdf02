/*
 * Shows a course's introduction and its teacher's note, parsed from the JSON course that
 * getInstance stores in the arguments.
 */
package com.fenroro.course.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.fenroro.course.R;
import com.fenroro.course.network.data.Course;

/**
 * Tab showing a course's introduction text and its teacher's note.
 */
public class CourseDetailTabInfoFragment extends BaseFragment {


    @BindView(R.id.txt_course_des)
    TextView txtCourseDes;
    @BindView(R.id.txt_teacher_des)
    TextView txtTeacherDes;

    Course mCourse;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_course_detail_info, container, false);
        ButterKnife.bind(this, view);

        // Read under the same key, data, that getInstance writes.
        final String json = getArguments().getString("data");
        mCourse = new Gson().fromJson(json, Course.class);

        initUI();

        return view;
    }

    public static CourseDetailTabInfoFragment getInstance(Course course){
        CourseDetailTabInfoFragment fragment = new CourseDetailTabInfoFragment();
        Bundle bundle = new Bundle();

        final String json = new Gson().toJson(course);
        bundle.putString("data", json);

        fragment.setArguments(bundle);

        return fragment;
    }

    @Override
    public void initUI() {

        // Gson returns null for a null or empty JSON string, and then both texts keep what the
        // layout set.
        if(mCourse==null) return;

        txtCourseDes.setText(mCourse.getIntroduction());
        // The teacher note is set only when the course has a teacher; otherwise that view keeps
        // its layout text.
        if (mCourse.getTeacher() != null) txtTeacherDes.setText(mCourse.getTeacher().getNote());
    }
}

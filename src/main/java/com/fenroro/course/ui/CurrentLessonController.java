/*
 * Wraps an inflated course card view. The constructor binds its title, target labels and image.
 * setData fills them from a Course and loads the image with Glide, and setCallback makes a tap
 * anywhere on the card report the current Course. setData must come after construction because the
 * bound fields are null until then.
 */
package com.fenroro.course.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenroro.course.R;
import com.fenroro.course.network.data.Course;

public class CurrentLessonController {

    Course mCourse;
    Callback mCallback;
    View mView;

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_target_title)
    TextView txtTargetTitle;
    @BindView(R.id.txt_target_name)
    TextView txtTargetName;
    @BindView(R.id.image_view)
    ImageView imageView;

    public CurrentLessonController(View view) {
        mView = view;
        ButterKnife.bind(this, view);
    }

    public void setData(Course course) {
        mCourse = course;
        txtTitle.setText(course.getName());
        txtTargetName.setText(course.getTargetName());
        // Only STUDENT and TEACHER set a label; any other target type leaves txtTargetTitle
        // showing whatever it held before.
        switch (mCourse.getTargetType()) {
            case STUDENT:
                txtTargetTitle.setText(R.string.course_target_title_student);
                break;
            case TEACHER:
                txtTargetTitle.setText(R.string.course_target_title_teacher);
                break;
        }
        Glide.with(imageView).load(mCourse.getImg()).into(imageView);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Taps that arrive before setData, or while the callback is null, are ignored.
                if (mCourse == null || mCallback == null) return;
                mCallback.onClick(mCourse);
            }
        });
    }

    public interface Callback {
        public void onClick(Course course);
    }
}

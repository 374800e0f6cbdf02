/*
 * Supplies rows for a list of courses. Each row shows the course name, its first start time, a
 * labelled name chosen by the member type stored in shared preferences, and a cover image.
 * addItems appends and refreshes, and onBind reads mCourseArray by position. Tapping anywhere on a
 * row sends its Course to the inherited callback through the tag set on itemView.
 */
package com.fenroro.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenroro.course.Constants;
import com.fenroro.course.R;
import com.fenroro.course.network.data.Course;
import com.fenroro.course.network.data.CourseTime;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.view.BaseAdapter;
import com.fenroro.course.view.BaseViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AssistantAdapter extends BaseAdapter {
    private ArrayList<Course> mCourseArray = new ArrayList<>();

    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        EmptyViewHolder emptyViewHolder = new EmptyViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false));

        emptyViewHolder.txtEmptyTitle.setText("");
        emptyViewHolder.viewEmptyIcon.setBackgroundResource(0);

        return emptyViewHolder;
    }

    @Override
    public int getDataCount() {
        return mCourseArray.size();
    }

    public void addItems(ArrayList<Course> courseArray) {
        mCourseArray.addAll(courseArray);
        notifyDataSetChanged();
    }

    public void clear() {
        mCourseArray.clear();
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_current_lesson, parent, false));

        // The whole row is clickable here, not just a button. The listener is added once per
        // holder and reads the current course from itemView's tag. Taps are ignored when no
        // callback is set or no tag is present.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    return;
                }

                Course course = Course.class.cast(v.getTag());
                if (course == null) {
                    return;
                }

                callback.onClick(course);
            }
        });

        return viewHolder;
    }

    @Override
    public int getEmptyViewResourceId() {
        return R.layout.item_empty_view;
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.txt_title) TextView txtTitle;
        @BindView(R.id.txt_target_name) TextView txtTargetName;
        @BindView(R.id.txt_target_title) TextView txtTargetTitle;
        @BindView(R.id.image_view) ImageView imageView;
        @BindView(R.id.txt_lesson_start) TextView txtLessonStart;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            txtTitle.setText("");
            txtTargetName.setText("");
            txtTargetTitle.setText("");
            txtLessonStart.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            Course course= mCourseArray.get(position);
            itemView.setTag(course);

            txtTitle.setText(course.getName());

            try {
                // Only the first CourseTime is shown. The broad catch covers a parse failure and
                // also a null or empty times list, where get(0) throws. In each case
                // txtLessonStart is not set here.
                CourseTime courseTime = course.getTimes().get(0);
                Date startAt = Constants.SERVER_SDF.parse(courseTime.getStartAt());
                SimpleDateFormat outputSDF = Constants.getSimpleDateFormat(Utils.getLocale(mLanguage));
                txtLessonStart.setText(outputSDF.format(startAt));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The member type is read from shared preferences on every bind, so a stored change
            // shows on the next bind without rebuilding the adapter.
            int memberType = SharedPreferenceUtil.getInstance(itemView.getContext()).getMemberType();

            // 0: student, 1: teacher
            switch (memberType) {
                // Any member type other than 0 or 1 matches no case, so both target fields keep
                // whatever text they already had.
                case 0:
                    txtTargetTitle.setText(R.string.course_target_title_student);
                    txtTargetName.setText(course.getTargetName());
                    break;
                case 1:
                    txtTargetTitle.setText(R.string.course_target_title_teacher);

                    // For member type 1 the name follows mLanguage: "en" uses getNameEn(),
                    // "zh-rTW" uses getNameHant(), and any other value uses getName(). No English
                    // subtitle is added.
                    switch (mLanguage) {
                        case "en":
                            txtTargetName.setText(course.getTeacher().getNameEn());
                            break;
                        case "zh-rTW":
                            txtTargetName.setText(course.getTeacher().getNameHant());
                            break;
                        default:
                            txtTargetName.setText(course.getTeacher().getName());
                    }

                    break;
            }

            // Glide ties the request to imageView, so a new load on a recycled row replaces the
            // previous one.
            Glide.with(imageView).load(course.getImg()).into(imageView);
        }
    }
}

/*
 * Lists courses as item_current_lesson rows, each showing the course name, its first start time, a
 * target title and name, and an image loaded with Glide. addItems appends and notifies, and
 * clicking a row passes the Course stored as its tag to callback. onBind formats the start time
 * for the locale derived from mLanguage. It picks the target title and name from the member type
 * held by SharedPreferenceUtil, using the teacher's language-specific name for type 1.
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

import java.util.ArrayList;
import java.util.Date;

public class RecentCourseAdapter extends BaseAdapter {
    private ArrayList<Course> mCourseArray = new ArrayList<>();


    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {

        EmptyViewHolder holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false));

        holder.txtEmptyTitle.setText("");
        holder.viewEmptyIcon.setBackgroundResource(0);

        return holder;
    }

    @Override
    public int getDataCount() {
        return mCourseArray.size();
    }

    public void addItems(ArrayList<Course> datas) {
        mCourseArray.addAll(datas);
        notifyDataSetChanged();
    }

    public void clear() {
        mCourseArray.clear();
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {

        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_lesson, parent, false));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) return;
                Course course = Course.class.cast(v.getTag());

                if(course == null) return;

                callback.onClick(course);
            }
        });

        return holder;
    }

    @Override
    public int getEmptyViewResourceId() {
        return R.layout.item_empty_view;
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.txt_title)
        TextView txtTitle;
        @BindView(R.id.txt_target_name)
        TextView txtTargetName;
        @BindView(R.id.txt_target_title)
        TextView txtTargetTitle;
        @BindView(R.id.image_view)
        ImageView imageView;
        @BindView(R.id.txt_lesson_start)
        TextView txtLessonStart;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            // The image is not reset here, because onBind's Glide load replaces it.
            txtTitle.setText("");
            txtTargetName.setText("");
            txtTargetTitle.setText("");
            txtLessonStart.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            Course course = mCourseArray.get(position);

            itemView.setTag(course);

            txtTitle.setText(course.getName());

            // An empty times list, a null list or an unparseable startAt all land in the catch.
            // The catch only prints the error, and txtLessonStart gets no new value in this bind.
            try {

                // Only the first CourseTime is shown; for a course with several times, the later
                // ones are not used.
                CourseTime courseTime = course.getTimes().get(0);

                Date date = Constants.SERVER_SDF.parse(courseTime.getStartAt());

                String time = Constants.getSimpleDateFormat(Utils.getLocale(mLanguage)).format(date);

                txtLessonStart.setText(time);
            }catch (Exception e){
                e.printStackTrace();
            }

            // member type 0 is a student, 1 a teacher
            switch (SharedPreferenceUtil.getInstance(itemView.getContext()).getMemberType()){
                // A member type other than 0 or 1 sets neither target text, so the row keeps
                // whatever text the holder last had.
                case 0:

                    txtTargetTitle.setText(R.string.course_target_title_student);

                    // For type 0 the name comes from the course itself rather than from a teacher
                    // object.
                    txtTargetName.setText(course.getTargetName());

                    break;
                case 1:

                    txtTargetTitle.setText(R.string.course_target_title_teacher);

                    // mLanguage picks the teacher name variant: "zh-rTW" uses getNameHant, "en"
                    // uses getNameEn, and any other value uses getName.
                    switch (mLanguage) {
                        case "zh-rTW":

                            txtTargetName.setText(course.getTeacher().getNameHant());
                            break;
                        case "en":

                            txtTargetName.setText(course.getTeacher().getNameEn());
                            break;
                        default:
                            txtTargetName.setText(course.getTeacher().getName());
                    }
                    break;
            }


            // Glide.with(imageView) ties the request to the view, and loading into the same
            // ImageView replaces its earlier request, so a recycled row does not end up with a
            // previous course's image.
            Glide.with(imageView).load(course.getImg()).into(imageView);
        }
    }
}

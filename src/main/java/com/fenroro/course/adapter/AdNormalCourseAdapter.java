/*
 * Supplies rows for a list of single courses. Each row shows the course name, the teacher's name
 * for the current language, one line per start time, a cover image and at most one teacher intro.
 * addItems feeds data in. Each holder's onBind reads mCourseArray at its position. Tapping the
 * row's next button passes the bound Course to the inherited callback.
 */
package com.fenroro.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenroro.course.Constants;
import com.fenroro.course.R;
import com.fenroro.course.network.data.Course;
import com.fenroro.course.network.data.CourseTime;
import com.fenroro.course.network.data.Teacher;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.view.BaseAdapter;
import com.fenroro.course.view.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdNormalCourseAdapter extends BaseAdapter {
    /**
     * Only addItems appends to this list and only clear() empties it. onBind indexes it directly,
     * so the positions passed in must be below its size.
     */
    private ArrayList<Course> mCourseArray = new ArrayList<>();

    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        EmptyViewHolder emptyViewHolder = new EmptyViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false));

        // The shared empty layout is shown with its title blanked and its icon background removed;
        // resource id 0 clears a background.
        emptyViewHolder.txtEmptyTitle.setText("");
        emptyViewHolder.viewEmptyIcon.setBackgroundResource(0);

        return emptyViewHolder;
    }

    @Override
    public int getDataCount() {
        return mCourseArray.size();
    }

    public void addItems(ArrayList<Course> courseArray) {
        // Appends after any items already held and refreshes the list. A null argument throws from
        // addAll.
        mCourseArray.addAll(courseArray);
        notifyDataSetChanged();
    }

    public void clear() {
        mCourseArray.clear();
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_ad_normal_course, parent, false));

        // The listener is attached once per holder, not once per bind. It finds the course through
        // the tag that onBind sets on txtNext, so a recycled holder reports the course it
        // currently shows.
        viewHolder.txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    return;
                }

                // Class.cast returns null for a null tag and throws ClassCastException for a tag
                // of another type.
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
        @BindView(R.id.image_view) ImageView imageView;
        @BindView(R.id.txt_title) TextView txtTitle;
        @BindView(R.id.txt_teacher_main) TextView txtTeacherMain;
        @BindView(R.id.txt_teacher_sub) TextView txtTeacherSub;
        @BindView(R.id.ll_intro) LinearLayout llIntro;
        @BindView(R.id.ll_time) LinearLayout llTime;
        @BindView(R.id.txt_next) TextView txtNext;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            txtTitle.setText("");
            txtTeacherMain.setText("");
            txtTeacherSub.setText("");

            llIntro.removeAllViews();
            llTime.removeAllViews();
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            Course course = mCourseArray.get(position);
            txtNext.setTag(course);

            txtTitle.setText(course.getName());

            Teacher teacher = course.getTeacher();

            // With mLanguage "zh-rTW" the main line gets getNameHant() and the sub line the
            // English name. "en" shows English alone. Any other value uses getName() with English
            // beneath.
            switch (mLanguage) {
                case "en":
                    txtTeacherMain.setText(teacher.getNameEn());
                    txtTeacherSub.setText("");
                    break;
                case "zh-rTW":
                    txtTeacherMain.setText(teacher.getNameHant());
                    txtTeacherSub.setText(teacher.getNameEn());
                    break;
                default:
                    txtTeacherMain.setText(teacher.getName());
                    txtTeacherSub.setText(teacher.getNameEn());
                    break;
            }

            ArrayList<CourseTime> times = course.getTimes();
            // One inflated time row per CourseTime is appended to llTime's existing children.
            // clear() removes them with removeAllViews().
            for (CourseTime item : times) {
                View timeView = LayoutInflater.from(llTime.getContext()).
                        inflate(R.layout.item_ad_course_time, llTime,false);

                TextView txtTime = timeView.findViewById(R.id.txt_title);

                String startAtStr = "";
                try {
                    Date startAtDate = Constants.SERVER_SDF.parse(item.getStartAt());
                    SimpleDateFormat sdf = Constants.getSimpleDateFormat(Utils.getLocale(mLanguage));
                    startAtStr = sdf.format(startAtDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                txtTime.setText(startAtStr);

                llTime.addView(timeView);
            }

            // The image load runs before the intro early return below, so rows without intros
            // still get their picture.
            Glide.with(imageView).load(course.getImg()).into(imageView);

            ArrayList<Teacher.Intro> introArray = teacher.getIntros();
            // A null or empty intro list leaves llIntro without an intro. Otherwise only the first
            // intro is shown.
            if (introArray == null || introArray.size() == 0) {
                return;
            }

            Teacher.Intro intro = introArray.get(0);

            View introView = LayoutInflater.from(llIntro.getContext()).
                    inflate(R.layout.item_teacher_intro, llIntro, false);

            TextView txtIntroTitle = introView.findViewById(R.id.txt_title);
            TextView txtIntroSubTitle = introView.findViewById(R.id.txt_subtitle);

            switch (mLanguage) {
                case "en":
                    txtIntroTitle.setText(intro.getIntroEn());
                    txtIntroSubTitle.setText("");
                    break;
                case "zh-rTW":
                    txtIntroTitle.setText(intro.getIntroHant());
                    txtIntroSubTitle.setText(intro.getIntroEn());
                    break;
                default:
                    txtIntroTitle.setText(intro.getIntro());
                    txtIntroSubTitle.setText(intro.getIntroEn());
                    break;
            }
            llIntro.addView(introView);
        }
    }
}

/*
 * Shows ScheduleCourse rows with a name, a localized start time, a fixed teacher label, the
 * teacher's name and an image. addItems replaces the whole list rather than appending, and both it
 * and clear refresh the view. ViewHolder.onBind reads the item at its position and tags the row
 * with it. The click listener from getNormalViewHolder sends that tag to the inherited callback.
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
import com.fenroro.course.network.data.ScheduleCourse;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.view.BaseAdapter;
import com.fenroro.course.view.BaseViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class ScheduleCourseAdapter extends BaseAdapter {

    private ArrayList<ScheduleCourse> mCourseArray;

    public ScheduleCourseAdapter() {
        mCourseArray = new ArrayList<>();
    }

    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        EmptyViewHolder vh = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false));

        // The empty row gets no title and no icon background, since resource id 0 clears it.
        vh.txtEmptyTitle.setText("");
        vh.viewEmptyIcon.setBackgroundResource(0);

        return vh;
    }

    @Override
    public int getDataCount() {
        return mCourseArray.size();
    }

    /**
     * Clears before adding, so passing the same list twice still shows each course once, and
     * passing an empty list empties the adapter.
     */
    public void addItems(ArrayList<ScheduleCourse> courseArray) {
        mCourseArray.clear();
        mCourseArray.addAll(courseArray);
        notifyDataSetChanged();
    }

    public void clear() {
        mCourseArray.clear();
        notifyDataSetChanged();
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
            txtTitle.setText("");
            txtTargetName.setText("");
            txtTargetTitle.setText("");
            txtLessonStart.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            // prepare data
            final ScheduleCourse course = mCourseArray.get(position);
            itemView.setTag(course);

            // bind data
            txtTitle.setText(course.getName());
            // Only ParseException is caught here. A bad time string leaves the start label unset
            // for this bind, and the trace is printed.
            try {
                Date date = Constants.SERVER_SDF.parse(course.getStartAt());
                java.util.Locale locale = Utils.getLocale(mLanguage);
                String dateStr = Constants.getSimpleDateFormat(locale).format(date);
                txtLessonStart.setText(dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // The label is the teacher title for every row, whatever the member type.
            txtTargetTitle.setText(R.string.course_target_title_teacher);
            // With no teacher, this bind does not write the name view. Otherwise mLanguage picks
            // the field: "en" uses getNameEn, "zh-rTW" uses getNameHant, and any other value uses
            // getName. A null mLanguage would throw in the String switch.
            if(course.getTeacher() != null) {
                switch (mLanguage) {
                    case "en": {
                        txtTargetName.setText(course.getTeacher().getNameEn());
                        break;
                    }
                    case "zh-rTW": {
                        txtTargetName.setText(course.getTeacher().getNameHant());
                        break;
                    }
                    default: {
                        txtTargetName.setText(course.getTeacher().getName());
                        break;
                    }
                }
            }

            // Glide binds the load to the ImageView, so a recycled row's new request replaces the
            // one started for its previous item.
            Glide.with(imageView).load(course.getImg()).into(imageView);
        }
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {
        ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_current_lesson, parent, false));
        vh.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(callback == null) {
                    return;
                }

                // This casts back the tag set in onBind. Before any bind the tag is null, and the
                // click is ignored.
                ScheduleCourse course = ScheduleCourse.class.cast(view.getTag());
                if(course == null) {
                    return;
                }

                callback.onClick(course);
            }
        });

        return vh;
    }

    @Override
    public int getEmptyViewResourceId() {
        return R.layout.item_empty_view;
    }
}

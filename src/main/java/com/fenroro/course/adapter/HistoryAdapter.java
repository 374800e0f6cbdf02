/*
 * Lists past courses with name, target name, an image, and a role label for the target chosen by
 * the stored member type. addItems appends and refreshes, while clear empties the list without
 * refreshing. A click passes the row's tagged Course to the callback unless the row has no tag.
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
import com.fenroro.course.R;
import com.fenroro.course.network.data.Course;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.view.BaseAdapter;
import com.fenroro.course.view.BaseViewHolder;

import java.util.ArrayList;

public class HistoryAdapter extends BaseAdapter {

    private ArrayList<Course> mCourseArray = new ArrayList<>();

    @Override
    public int getDataCount() {
        return mCourseArray.size();
    }

    /**
     * Appends and keeps existing entries, so replacing the list needs clear first.
     */
    public void addItems(ArrayList<Course> items) {
        mCourseArray.addAll(items);
        notifyDataSetChanged();
    }

    public void clear() {
        mCourseArray.clear();
    }

    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false);
        EmptyViewHolder emptyViewHolder = new EmptyViewHolder(view);
        emptyViewHolder.txtEmptyTitle.setText("");
        emptyViewHolder.viewEmptyIcon.setBackgroundResource(0);
        return emptyViewHolder;
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history_lesson, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback == null) {
                    return;
                }
                Course course = Course.class.cast(view.getTag());
                // A null tag means the row was never bound, so the click is ignored instead of
                // passing null to the callback.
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

        @BindView(R.id.txt_title)
        TextView txtTitle;

        @BindView(R.id.txt_target_name)
        TextView txtTargetName;

        @BindView(R.id.txt_target_title)
        TextView txtTargetTitle;

        @BindView(R.id.image_view)
        ImageView imageView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            txtTitle.setText("");
            txtTargetName.setText("");
            txtTargetTitle.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            Course course = mCourseArray.get(position);
            itemView.setTag(course);
            txtTitle.setText(course.getName());
            txtTargetName.setText(course.getTargetName());
            // Member type 0 labels the target as a student and 1 as a teacher. Any other value
            // leaves the label as it was, for example blank after clear, or the text from this
            // recycled row's previous bind.
            switch (SharedPreferenceUtil.getInstance(itemView.getContext()).getMemberType()) {
                case 0:
                    txtTargetTitle.setText(R.string.course_target_title_student);
                    break;
                case 1:
                    txtTargetTitle.setText(R.string.course_target_title_teacher);
                    break;
            }

            // The image request is bound to imageView, so a newer load for a recycled row replaces
            // the pending one.
            Glide.with(imageView).load(course.getImg()).into(imageView);
        }
    }
}

/*
 * Shows a list of Course objects as rows in a BaseAdapter, with an empty-row holder when there is
 * no data. addItems appends to mCourseArray and refreshes, and getDataCount reports its size.
 * ViewHolder.onBind reads the course at its position, fills the texts and image, and stores the
 * course as the row's tag. The click listener made in getNormalViewHolder reads that tag back and
 * hands the course to the inherited callback, so a row can report a click only after it has been
 * bound.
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

public class RecommandAdapter extends BaseAdapter {

    private ArrayList<Course> mCourseArray;

    public RecommandAdapter() {
        mCourseArray = new ArrayList<>();
    }

    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        EmptyViewHolder vh = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false));

        // The empty row shows no title text and no icon, because resource id 0 removes a
        // background.
        vh.txtEmptyTitle.setText("");
        vh.viewEmptyIcon.setBackgroundResource(0);

        return vh;
    }

    @Override
    public int getDataCount() {
        return mCourseArray.size();
    }

    /**
     * Appends to the existing items rather than replacing them, so calling it twice with the same
     * list shows each course twice.
     */
    public void addItems(ArrayList<Course> courseArray) {
        mCourseArray.addAll(courseArray);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without calling notifyDataSetChanged, so rows already on screen stay until
     * the next notify.
     */
    public void clear() {
        mCourseArray.clear();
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

            // prepare data
            final Course course = mCourseArray.get(position);
            // The click listener reads this tag, so it must be set on every bind to follow the row
            // when it is recycled.
            itemView.setTag(course);

            // bind data
            txtTitle.setText(course.getName());
            txtTargetName.setText(course.getTargetName());

            // member type: 0 = student, 1 = teacher
            switch (SharedPreferenceUtil.getInstance(itemView.getContext()).getMemberType()) {
                // The label follows the stored member type: 0 picks the student title and 1 the
                // teacher title. Any other value leaves whatever text the view already holds.
                case 0: {
                    txtTargetTitle.setText(R.string.course_target_title_student);
                    break;
                }
                case 1: {
                    txtTargetTitle.setText(R.string.course_target_title_teacher);
                    break;
                }
            }

            Glide.with(imageView).load(course.getImg()).into(imageView);
        }
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {
        ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_recommand_lesson, parent, false));
        vh.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(callback == null) {
                    return;
                }

                // Class.cast returns null for a null tag, which is what the row has before its
                // first bind.
                Course course = Course.class.cast(view.getTag());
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

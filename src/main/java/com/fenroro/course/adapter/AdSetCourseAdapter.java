/*
 * Supplies rows for a list of course sets. Each row shows the set's name, all its start times
 * joined into one text block, and a cover image. addItems appends to mCourseSetArray and refreshes
 * the list. Each holder's onBind reads the entry at its position, and the next button passes the
 * bound CourseSet to the inherited callback.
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
import com.fenroro.course.network.data.CourseSet;
import com.fenroro.course.network.data.CourseTime;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.view.BaseAdapter;
import com.fenroro.course.view.BaseViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class AdSetCourseAdapter extends BaseAdapter {
    private ArrayList<CourseSet> mCourseSetArray = new ArrayList<>();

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
        return mCourseSetArray.size();
    }

    /**
     * Appends to any items already held; only clear() drops them.
     */
    public void addItems(ArrayList<CourseSet> courseSets) {
        mCourseSetArray.addAll(courseSets);
        notifyDataSetChanged();
    }

    public void clear() {
        mCourseSetArray.clear();
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_ad_set_course, parent, false));

        // Set up once per holder. The CourseSet comes from the tag onBind puts on txtNext, so
        // recycled holders report their current set. A missing tag or missing callback makes the
        // tap do nothing.
        viewHolder.txtNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    return;
                }

                CourseSet courseSet = CourseSet.class.cast(v.getTag());
                if (courseSet == null) {
                    return;
                }

                callback.onClick(courseSet);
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
        @BindView(R.id.txt_time_main) TextView txtTimeMain;
        @BindView(R.id.txt_next) TextView txtNext;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            txtTitle.setText("");
            txtTimeMain.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            CourseSet courseSet = mCourseSetArray.get(position);
            txtNext.setTag(courseSet);

            txtTitle.setText(courseSet.getName());

            ArrayList<CourseTime> times = courseSet.getTimes();

            StringBuilder timeBuilder = new StringBuilder();

            // Each time is parsed with the server format and reformatted for mLanguage's locale,
            // then the times are joined by newlines. Two parsable times A and B give A, newline,
            // B. The length check keeps a leading newline out, including when the first time fails
            // and B is the first one appended.
            for (CourseTime item : times) {
                try {
                    Date startAtDate = Constants.SERVER_SDF.parse(item.getStartAt());
                    SimpleDateFormat sdf = Constants.getSimpleDateFormat(Utils.getLocale(mLanguage));
                    String startAtStr = sdf.format(startAtDate);

                    if (timeBuilder.length() == 0) {
                        timeBuilder.append(startAtStr);
                    } else {
                        timeBuilder.append("\n" + startAtStr);
                    }

                } catch (ParseException e) {
                    // A time that fails to parse is logged and left out entirely. In the
                    // single-course rows, by contrast, its line stays blank.
                    e.printStackTrace();
                }
            }

            // An empty times list, or one where every parse fails, sets empty text.
            txtTimeMain.setText(timeBuilder.toString());

            Glide.with(imageView).load(courseSet.getImg()).into(imageView);
        }
    }
}

/*
 * Lists Replay entries, each wrapping a Course, as rows showing the course name, a formatted start
 * time, a target label and name, and an image. mReplayArray is the single store: addItems appends,
 * removeById deletes one entry by id, updateReplay copies review times onto the stored entry, and
 * ViewHolder.onBind reads from it by position. Each bound row carries its Replay as the view tag,
 * and the click listener from getNormalViewHolder passes that tag to the inherited callback.
 * Teacher names are chosen by the adapter's mLanguage.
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
import com.fenroro.course.network.data.Replay;
import com.fenroro.course.utils.SharedPreferenceUtil;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.view.BaseAdapter;
import com.fenroro.course.view.BaseViewHolder;

import java.util.ArrayList;
import java.util.Date;

public class ReplayAdapter extends BaseAdapter {

    private ArrayList<Replay> mReplayArray;

    public ReplayAdapter() {
        mReplayArray = new ArrayList<>();
    }

    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        EmptyViewHolder vh = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false));

        // Unlike the other blank empty rows, this one shows the video-record-empty string, and
        // resource id 0 removes the icon background.
        vh.txtEmptyTitle.setText(R.string.video_record_empty);
        vh.viewEmptyIcon.setBackgroundResource(0);

        return vh;
    }

    @Override
    public int getDataCount() {
        return mReplayArray.size();
    }

    public void addItems(ArrayList<Replay> replayArray) {
        mReplayArray.addAll(replayArray);
        notifyDataSetChanged();
    }

    /**
     * Stopping after the first match also keeps the for-each loop from advancing over a list it
     * has just changed. With no match nothing is removed, but the list is still refreshed.
     */
    public void removeById(int id) {
        for(Replay replay : mReplayArray) {
            if(replay.getId() == id) {
                mReplayArray.remove(replay);
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Matches by id and copies only the three review fields onto the stored object. No refresh is
     * requested here, so rows show the new values when they are next bound.
     */
    public void updateReplay(Replay replay) {
        for(Replay r : mReplayArray) {
            if(r.getId() == replay.getId()) {
                r.setReviewEndAt(replay.getReviewEndAt());
                r.setReviewStartAt(replay.getReviewStartAt());
                r.setReviewRemainSeconds(replay.getReviewRemainSeconds());
                break;
            }
        }
    }

    public void clear() {
        mReplayArray.clear();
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
            final Replay replay = mReplayArray.get(position);
            itemView.setTag(replay);

            // Without a course the bind ends here, after the tag is set. The row stays clickable,
            // but this bind writes none of its views.
            Course course = replay.getCourse();
            if(course == null) {
                return;
            }

            // bind data
            txtTitle.setText(course.getName());
            // The server time string is parsed with SERVER_SDF and reformatted for the locale of
            // mLanguage. Any exception, such as an unparseable string, leaves the start label
            // unset and only prints the trace.
            try {
                Date date = Constants.SERVER_SDF.parse(replay.getStartAt());
                java.util.Locale locale = Utils.getLocale(mLanguage);
                String dateStr = Constants.getSimpleDateFormat(locale).format(date);
                txtLessonStart.setText(dateStr);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // member type: 0 = teacher, shown the students; 1 = student, shown the teacher
            switch (SharedPreferenceUtil.getInstance(itemView.getContext()).getMemberType()) {
                // For member type 0 the name comes from course.getTargetName(), and for 1 it is
                // the teacher's name in the current language. Other values set neither label.
                case 0: {
                    txtTargetTitle.setText(R.string.course_target_title_student);
                    txtTargetName.setText(course.getTargetName());
                    break;
                }
                case 1: {
                    txtTargetTitle.setText(R.string.course_target_title_teacher);
                    // A course without a teacher shows no name, not a recycled row's.
                    if (course.getTeacher() == null) {
                        txtTargetName.setText("");
                        break;
                    }
                    // The switch needs a non-null mLanguage. For example, "en" shows getNameEn,
                    // "zh-rTW" shows getNameHant, and any other code such as "zh" falls through to
                    // getName.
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
                    break;
                }
            }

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

                // Class.cast throws if the tag is not a Replay. It gives null before the first
                // bind, which ends the click here.
                Replay replay = Replay.class.cast(view.getTag());
                if(replay == null) {
                    return;
                }

                callback.onClick(replay);
            }
        });

        return vh;
    }

    @Override
    public int getEmptyViewResourceId() {
        return R.layout.item_empty_view;
    }
}

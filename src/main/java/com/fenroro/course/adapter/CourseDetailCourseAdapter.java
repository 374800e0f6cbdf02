/*
 * Lists a course's sessions. Each row shows the start time, its index out of courseNum, and the
 * review length when a review exists. addItems replaces the list. A click passes the row's
 * CourseTime, stored as its tag, to the adapter's callback. courseNum is set separately and used
 * only for the "n/total" text, so it can differ from the list size.
 */
package com.fenroro.course.adapter;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenroro.course.Constants;
import com.fenroro.course.R;
import com.fenroro.course.network.data.CourseTime;
import com.fenroro.course.utils.Utils;
import com.fenroro.course.view.BaseAdapter;
import com.fenroro.course.view.BaseViewHolder;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

public class CourseDetailCourseAdapter extends BaseAdapter {

    /**
     * The total shown after the slash in each title. It stays 0 until setCourseNum is called,
     * which gives titles like "1/0".
     */
    int courseNum  = 0 ;
    private ArrayList<CourseTime> mDatas = new ArrayList<>();

    @Override
    public int getDataCount() {
        return mDatas.size();
    }

    public void setCourseNum(int courseNum){
        this.courseNum = courseNum;
    }

    public void addItems(ArrayList<CourseTime> items) {
        mDatas.clear();
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    /**
     * Empties the list without notifying, so the visible rows stay until the next refresh.
     */
    public void clear() {
        mDatas.clear();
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_tab_course, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback == null) {
                    return;
                }
                CourseTime courseTime = CourseTime.class.cast(view.getTag());
                callback.onClick(courseTime);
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

        @BindView(R.id.view_underline)
        View viewUnderline;

        @BindView(R.id.view_icon)
        View viewIcon;

        @BindView(R.id.txt_second)
        TextView txtSecond;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // New rows start blank so no layout placeholder text shows before the first bind.
            txtTitle.setText("");
            txtSecond.setText("");
        }

        @Override
        protected void clear() {
            txtTitle.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            CourseTime courseTime = mDatas.get(position);
            itemView.setTag(courseTime);
            try {
                // The start time is parsed with the server format and then re-formatted for the
                // current language. If parsing fails, the exception is only printed and this bind
                // leaves the title untouched.
                Date parseDate = Constants.SERVER_SDF.parse(courseTime.getStartAt());
                String startDate = Constants.getSimpleDateFormat(Utils.getLocale(mLanguage)).format(parseDate);
                // Example: the third session with courseNum 10 gives the date, a line break, then
                // "3/10".
                txtTitle.setText(startDate + '\n'+ (position+1) +"/"+ courseNum);
            } catch (ParseException e) {
                e.printStackTrace();
            }

            if (position == (mDatas.size() - 1)) {
                viewUnderline.setVisibility(View.GONE);
            } else {
                viewUnderline.setVisibility(View.VISIBLE);
            }

            // A review counts only when it exists and has a non-empty URL. Otherwise the duration
            // and arrow icon are both blanked, so a recycled row does not keep the previous
            // session's values.
            if (courseTime.getReview() != null
                    && !TextUtils.isEmpty(courseTime.getReview().getUrl())) {

                // Cast to long, dropping any fraction, then split into minutes and seconds. For
                // example, 125 shows as 2:05. Minutes are not wrapped into hours, so 3725 shows as
                // 62:05.
                long seconds = (long) courseTime.getReview().getSeconds();

                long remainSecond = seconds % 60;

                long minute = seconds / 60;

                txtSecond.setText(minute + ":" + String.format("%02d" , remainSecond));

                viewIcon.setBackgroundResource(R.mipmap.icon_arr);
            } else {
                txtSecond.setText("");
                viewIcon.setBackgroundResource(0);
            }
        }
    }
}

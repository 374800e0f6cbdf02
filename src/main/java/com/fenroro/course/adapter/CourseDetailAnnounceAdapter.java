/*
 * Shows a course's handouts as rows, each with a title and a button labelled watch or download.
 * The label depends on whether the file already exists in external storage. addItems replaces the
 * list and refreshes the view. onBind reads both mDatas and mCourseId, so setCourseId should be
 * called before rows bind; otherwise paths are built with course 0. Each button carries its
 * Handout as a tag, and a click passes that Handout to the adapter's callback.
 */
package com.fenroro.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenroro.course.R;
import com.fenroro.course.network.data.Handout;
import com.fenroro.course.utils.FileUtil;
import com.fenroro.course.view.BaseAdapter;
import com.fenroro.course.view.BaseViewHolder;

import java.io.File;
import java.util.ArrayList;

public class CourseDetailAnnounceAdapter extends BaseAdapter {

    private ArrayList<Handout> mDatas = new ArrayList<>();
    private int mCourseId;

    @Override
    public int getDataCount() {
        return mDatas.size();
    }

    /**
     * Replaces the list instead of appending: it is cleared first, so two calls with the same
     * items show them once.
     */
    public void addItems(ArrayList<Handout> items) {
        mDatas.clear();
        mDatas.addAll(items);
        notifyDataSetChanged();
    }

    public void setCourseId(int courseId) {
        mCourseId = courseId;
    }

    /**
     * Does not call notifyDataSetChanged, so a caller that needs the screen updated must refresh
     * it.
     */
    public void clear() {
        mDatas.clear();
    }

    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false);
        EmptyViewHolder emptyViewHolder = new EmptyViewHolder(view);
        // The shared empty layout is blanked here, with no title text and no background icon.
        emptyViewHolder.txtEmptyTitle.setText("");
        emptyViewHolder.viewEmptyIcon.setBackgroundResource(0);
        return emptyViewHolder;
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_course_tab_announce, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        viewHolder.btnDownload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (callback == null) {
                    return;
                }
                // The tag is set in onBind. Class.cast returns null for a null tag and throws
                // ClassCastException for a tag that is not a Handout.
                Handout handout = Handout.class.cast(view.getTag());
                callback.onClick(handout);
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

        @BindView(R.id.btn_download)
        Button btnDownload;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            txtTitle.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);
            Handout handout = mDatas.get(position);
            btnDownload.setTag(handout);
            txtTitle.setText(handout.getFileName());

            // Only the last row hides its divider. For example, with 3 handouts, positions 0 and 1
            // show it and position 2 does not. Both branches are needed because a recycled row
            // keeps its old visibility.
            if (position == (mDatas.size() - 1)) {
                viewUnderline.setVisibility(View.GONE);
            } else {
                viewUnderline.setVisibility(View.VISIBLE);
            }

            // The course id is turned into a string for the folder part of the path. Whether the
            // file exists there chooses the button label.
            File file = FileUtil.getExternalAnnounceFile(itemView.getContext(), mCourseId + "",
                    handout.getFileName());
            if (file.exists()) {
                btnDownload.setText(R.string.course_detail_watch);
            } else {
                btnDownload.setText(R.string.course_detail_download);
            }
        }
    }
}

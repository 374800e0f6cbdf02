/*
 * Shows a list of LocalItem rows, each a title plus a background resource. addItems replaces the
 * whole list and notifies. getNormalViewHolder inflates item_setting rows, and clicking a row
 * reports its position to callback. ViewHolder.onBind reads mDatas at that position and stores the
 * position as the row's tag. The empty state uses item_empty_view with its title and icon blanked.
 */
package com.fenroro.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenroro.course.R;
import com.fenroro.course.view.BaseAdapter;
import com.fenroro.course.view.BaseViewHolder;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {

    public static final int LANGUAGE_CHINESE = 0;
    public static final int LANGUAGE_ENGLISH = 1;

    private ArrayList<LocalItem> mDatas = new ArrayList<>();

    public int getDataCount() {
        return mDatas.size();
    }

    /**
     * Replaces rather than appends: with 3 items held, addItems of a 2-item list leaves
     * getDataCount() at 2.
     */
    public void addItems(ArrayList<LocalItem> datas) {
        mDatas.clear();
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    /**
     * Only empties the list; the rows refresh on the next notifyDataSetChanged, such as the one
     * addItems makes.
     */
    public void clear() {
        mDatas.clear();
    }

    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {

        EmptyViewHolder holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false));

        // Empty text and background resource 0 leave the empty state with no title and no icon
        // image.
        holder.txtEmptyTitle.setText("");
        holder.viewEmptyIcon.setBackgroundResource(0);

        return holder;
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {

        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) return;

                // The tag is read at click time, so a recycled holder reports the position it was
                // last bound to, not the one it had when the listener was attached.
                int position = (int) v.getTag();

                callback.onClick(position);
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
        @BindView(R.id.view_content)
        View viewContent;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            txtTitle.setText("");
            // Resource 0 removes any background the row had.
            viewContent.setBackgroundResource(0);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            LocalItem data = mDatas.get(position);

            // Stored boxed as an Integer; the click listener unboxes it back to the int position.
            itemView.setTag(position);
            txtTitle.setText(data.getTitle());
            viewContent.setBackgroundResource(data.getViewRid());
        }
    }
}

/*
 * Lists LocalItem entries as rows, each showing a title and a background resource from its item.
 * addItems replaces mDatas and refreshes. onBind tags each row with its position rather than the
 * item. The click listener from getNormalViewHolder passes that int position to the inherited
 * callback, and the caller looks the item up, for instance through getItems.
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

public class SettingAdapter extends BaseAdapter {

    private ArrayList<LocalItem> mDatas;

    public SettingAdapter() {
        mDatas = new ArrayList<>();
    }

    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        EmptyViewHolder vh = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false));

        vh.txtEmptyTitle.setText("");
        vh.viewEmptyIcon.setBackgroundResource(0);

        return vh;
    }

    @Override
    public int getDataCount() {
        return mDatas.size();
    }

    /**
     * Returns the adapter's own list, not a copy, so changes made through it alter the rows shown
     * after the next refresh.
     */
    public ArrayList<LocalItem> getItems() {
        return mDatas;
    }

    public void addItems(ArrayList<LocalItem> data) {
        mDatas.clear();
        mDatas.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Empties mDatas without calling for a refresh.
     */
    public void clear() {
        mDatas.clear();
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
            // Resource id 0 removes the content background set by a previous item.
            viewContent.setBackgroundResource(0);
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            // prepare data
            LocalItem item = mDatas.get(position);
            // The tag is the position at bind time, and it changes only when the row is bound
            // again.
            itemView.setTag(position);

            // bind data
            txtTitle.setText(item.getTitle());
            viewContent.setBackgroundResource(item.getViewRid());
        }
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {
        ViewHolder vh = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting, parent, false));
        vh.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if(callback == null) {
                    return;
                }

                // Unboxing the tag needs onBind to have run first, because a null tag before any
                // bind would throw here.
                int position = (int)view.getTag();
                callback.onClick(position);
            }
        });

        return vh;
    }

    @Override
    public int getEmptyViewResourceId() {
        return R.layout.item_empty_view;
    }
}

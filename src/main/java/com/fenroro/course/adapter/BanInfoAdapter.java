/*
 * Lists ban entries by the name of each entry's student. addItems, removeItem and clear each
 * change mDatas and then refresh the whole list. onBind reads mDatas by position, and tapping a
 * row sends its BanInfo to the inherited callback through the row's tag.
 */
package com.fenroro.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenroro.course.R;
import com.fenroro.course.network.response.BanListResponse;
import com.fenroro.course.view.BaseAdapter;
import com.fenroro.course.view.BaseViewHolder;

import java.util.ArrayList;

public class BanInfoAdapter extends BaseAdapter {
    private ArrayList<BanListResponse.BanInfo> mDatas = new ArrayList<>();

    @Override
    public int getDataCount() {
        return mDatas.size();
    }

    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        EmptyViewHolder emptyViewHolder = new EmptyViewHolder(
                LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false));

        emptyViewHolder.txtEmptyTitle.setText("");
        emptyViewHolder.viewEmptyIcon.setBackgroundResource(0);

        return emptyViewHolder;
    }

    public void addItems(ArrayList<BanListResponse.BanInfo> results) {
        mDatas.addAll(results);
        notifyDataSetChanged();
    }

    /**
     * ArrayList.remove(Object) deletes only the first element equal to item by equals(). If none
     * matches, the list is unchanged but the refresh still runs.
     */
    public void removeItem(BanListResponse.BanInfo item) {
        mDatas.remove(item);
        notifyDataSetChanged();
    }

    public void clear() {
        // Clearing here also refreshes, so the rows disappear at once.
        mDatas.clear();
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {
        ViewHolder viewHolder = new ViewHolder(LayoutInflater.from(parent.getContext()).
                inflate(R.layout.item_ban_info, parent, false));

        // Attached once per holder. The entry is read back from the tag onBind sets on itemView,
        // so recycled rows report their current entry.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) {
                    return;
                }

                BanListResponse.BanInfo item = BanListResponse.BanInfo.class.cast(v.getTag());
                if (item == null) {
                    return;
                }

                callback.onClick(item);
            }
        });

        return viewHolder;
    }

    @Override
    public int getEmptyViewResourceId() {
        return R.layout.item_empty_view;
    }

    class ViewHolder extends BaseViewHolder {
        @BindView(R.id.txt_name) TextView txtName;

        public ViewHolder(final View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {
            txtName.setText("");
        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            BanListResponse.BanInfo item = mDatas.get(position);
            itemView.setTag(item);

            // Only the student's name is shown; the tag set above carries the full entry for the
            // click.
            txtName.setText(item.getStudent().getName());
        }
    }
}

/*
 * Lists arbitrary objects in item_object rows that show nothing themselves; each row only carries
 * its object as a tag, so a click can pass that object to callback. addItems appends a raw list
 * and notifies, clear empties the list without notifying, and the empty state is item_empty_view
 * with its title and icon blanked.
 */
package com.fenroro.course.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.fenroro.course.R;
import com.fenroro.course.view.BaseAdapter;
import com.fenroro.course.view.BaseViewHolder;

import java.util.ArrayList;

public class ObjectAdapter extends BaseAdapter {
    private ArrayList<Object> mDatas = new ArrayList<>();

    @Override
    public int getDataCount() {
        return mDatas.size();
    }

    @Override
    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        EmptyViewHolder holder = new EmptyViewHolder(LayoutInflater.from(parent.getContext()).inflate(getEmptyViewResourceId(), parent, false));

        holder.txtEmptyTitle.setText("");
        holder.viewEmptyIcon.setBackgroundResource(0);

        return holder;
    }

    /**
     * The raw ArrayList parameter accepts a list of any element type, since mDatas holds plain
     * Object.
     */
    public void addItems(ArrayList datas) {
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    public void clear() {
        mDatas.clear();
    }

    @Override
    public BaseViewHolder getNormalViewHolder(ViewGroup parent) {
        ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_object, parent, false));

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback == null) return;

                Object object = v.getTag();

                // A null element in the list becomes a null tag, so clicking that row does
                // nothing.
                if (object == null) return;

                callback.onClick(object);
            }
        });

        return holder;
    }

    @Override
    public int getEmptyViewResourceId() {
        return R.layout.item_empty_view;
    }

    class ViewHolder extends BaseViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }

        /**
         * There is nothing to reset, since this row has no bound views.
         */
        @Override
        protected void clear() {

        }

        @Override
        public void onBind(int position) {
            super.onBind(position);

            // The element is only attached to the row as its tag; the click listener reads it from
            // there.
            Object object = mDatas.get(position);

            itemView.setTag(object);
        }
    }
}

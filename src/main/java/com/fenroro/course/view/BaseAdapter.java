/*
 * Adapts a subclass's data to a RecyclerView, showing one empty-state row when the data count is
 * zero. Subclasses supply the count, the empty layout id and the normal holder. getItemCount and
 * getItemViewType pick data rows or the empty row, onCreateViewHolder builds the matching holder,
 * and binding passes the position to it.
 */
package com.fenroro.course.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenroro.course.R;

public abstract class BaseAdapter extends RecyclerView.Adapter<BaseViewHolder> {

    public static final int VIEW_TYPE_EMPTY = 0;

    public static final int VIEW_TYPE_NORMAL = 1;

    protected String mLanguage = "";

    protected Callback callback;

    /**
     * Get normal view holder
     */
    public abstract BaseViewHolder getNormalViewHolder(ViewGroup parent);

    /**
     * Get data count
     */
    public abstract int getDataCount();

    /**
     * Get empty view resource id
     */
    public abstract int getEmptyViewResourceId();

    /**
     * User select language
     */
    public void setLanguage(String language) {
        mLanguage = language;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType != VIEW_TYPE_EMPTY) {
            return getNormalViewHolder(parent);
        }
        return getEmptyViewHolder(parent);
    }

    public BaseViewHolder getEmptyViewHolder(ViewGroup parent) {
        return new EmptyViewHolder(LayoutInflater.from(parent.getContext())
                .inflate(getEmptyViewResourceId(), parent, false));
    }

    /**
     * Get item view type
     */
    @Override
    public int getItemViewType(int position) {
        // Every position gets the same type: with no data, the only row is the empty one.
        if (getDataCount() > 0) {
            return VIEW_TYPE_NORMAL;
        }
        return VIEW_TYPE_EMPTY;
    }

    @Override
    public int getItemCount() {
        // With 0 items and a nonzero empty layout id, the list shows one empty row; if the id is
        // 0, this returns 0 and nothing is shown.
        if (getDataCount() <= 0 && getEmptyViewResourceId() != 0) {
            return 1;
        }
        return getDataCount();
    }

    @Override
    public void onBindViewHolder(BaseViewHolder holder, int position) {
        holder.onBind(position);
    }

    public void setCallback(Callback mCallback) {
        this.callback = mCallback;
    }

    public interface Callback<T> {

        void onClick(T t);
    }


    public class EmptyViewHolder extends BaseViewHolder {

        @BindView(R.id.view_empty_icon)
        public View viewEmptyIcon;

        @BindView(R.id.txt_empty_title)
        public TextView txtEmptyTitle;

        public EmptyViewHolder(View itemView) {
            super(itemView);
            // The empty layout must contain view_empty_icon and txt_empty_title, since both fields
            // are required bindings.
            ButterKnife.bind(this, itemView);
        }

        @Override
        protected void clear() {

        }
    }

}

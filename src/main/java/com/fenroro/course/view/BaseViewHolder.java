/*
 * Base row holder: each bind records the row's adapter position, then calls the subclass's clear
 * hook so it can reset the row before reuse.
 */
package com.fenroro.course.view;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    private int mCurrentPosition;

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    public void onBind(int currentPosition) {
        mCurrentPosition = currentPosition;
        clear();
    }

    protected abstract void clear();

    public int getCurrentPosition() {
        return mCurrentPosition;
    }
}

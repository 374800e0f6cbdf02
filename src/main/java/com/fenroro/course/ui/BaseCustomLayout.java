package com.fenroro.course.ui;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

/**
 * An overlay drawn over its activity's whole content. The view of getContentLayout() is inflated
 * and bound (ButterKnife, subclass fields and clicks) once, in the constructor; show() puts it on
 * top of the activity's content and dismiss() takes it away again, so one instance can be shown
 * many times.
 */
public abstract class BaseCustomLayout {

    protected Activity mActivity;
    private View mView;
    private ViewGroup mContainer;

    public BaseCustomLayout(Activity activity) {
        mActivity = activity;
        mContainer = activity.findViewById(android.R.id.content);
        mView = LayoutInflater.from(activity).inflate(getContentLayout(), mContainer, false);
        // Taps on the overlay's empty area must not reach the screen underneath.
        mView.setClickable(true);
        ButterKnife.bind(this, mView);
    }

    /**
     * The layout resource of this overlay.
     */
    public abstract int getContentLayout();

    public void show() {
        if (isShowing()) return;
        mContainer.addView(mView);
    }

    public void dismiss() {
        if (!isShowing()) return;
        mContainer.removeView(mView);
    }

    public boolean isShowing() {
        return mView.getParent() != null;
    }
}

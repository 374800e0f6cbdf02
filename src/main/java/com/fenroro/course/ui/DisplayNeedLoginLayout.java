/*
 * Shows layout_display_need_login with a close button that dismisses it and a next button that
 * only notifies the Callback. The layout does not dismiss itself on next.
 */
package com.fenroro.course.ui;

import android.app.Activity;

import butterknife.OnClick;

import com.fenroro.course.R;

public class DisplayNeedLoginLayout extends BaseCustomLayout {

    Callback callback;

    @OnClick(R.id.btn_close)
    void onClickClose() {
        dismiss();
    }

    @OnClick(R.id.btn_next)
    void onClickNext() {
        // A null callback makes the next tap a no-op.
        if (callback == null) return;
        callback.onClick();
    }

    public DisplayNeedLoginLayout(Activity activity) {
        super(activity);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_display_need_login;
    }

    public interface Callback {
        void onClick();
    }
}

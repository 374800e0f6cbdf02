/*
 * Shows layout_logout as a confirm dialog. Cancel just dismisses, while confirm notifies the
 * Callback, if one is set, and then dismisses.
 */
package com.fenroro.course.ui;

import android.app.Activity;

import butterknife.OnClick;

import com.fenroro.course.R;

public class LogoutLayout extends BaseCustomLayout {

    private Callback mCallback;

    @OnClick(R.id.btn_cancel)
    void onClickCancel() {
        dismiss();
    }

    @OnClick(R.id.btn_confirm)
    void onClickConfirm() {
        if (mCallback != null) {
            mCallback.onClickConfirm();
        }
        // Runs even without a callback, so confirm always closes the layout once the callback
        // returns.
        dismiss();
    }

    public LogoutLayout(Activity activity) {
        super(activity);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_logout;
    }

    public interface Callback {
        public void onClickConfirm();
    }
}

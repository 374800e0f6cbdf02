/*
 * Shows layout_replay_hint with a close button and a checkbox-like view. Each tap flips isCheck,
 * saves it with setIsDisplayHint and swaps the view's background image.
 */
package com.fenroro.course.ui;

import android.app.Activity;
import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.fenroro.course.R;
import com.fenroro.course.utils.SharedPreferenceUtil;

public class ReplayHintLayout extends BaseCustomLayout {

    public ReplayHintLayout(Activity activity) {
        super(activity);
    }

    /**
     * Starts unchecked on every new layout; the saved preference is not read back here.
     */
    boolean isCheck = false;

    @OnClick(R.id.btn_close)
    void onClickClose() {
        dismiss();
    }

    @BindView(R.id.view_check)
    View viewCheck;
    @OnClick(R.id.view_check)
    void onClickCheck() {
        isCheck = !isCheck;
        // The new value is saved on every tap, before the image changes.
        SharedPreferenceUtil.getInstance(mActivity).setIsDisplayHint(isCheck);
        if (!isCheck) {
            viewCheck.setBackgroundResource(R.mipmap.box);
        } else {
            viewCheck.setBackgroundResource(R.mipmap.checkbox);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_replay_hint;
    }
}

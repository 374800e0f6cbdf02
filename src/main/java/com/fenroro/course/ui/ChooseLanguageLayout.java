/*
 * Shows the layout_choose_language screen with three buttons. Each tap is forwarded to a
 * caller-supplied Callback. The layout never dismisses itself, so the caller decides what happens
 * next.
 */
package com.fenroro.course.ui;

import android.app.Activity;

import butterknife.OnClick;

import com.fenroro.course.R;

public class ChooseLanguageLayout extends BaseCustomLayout {
    /**
     * Package-private and may be null; each click handler checks it first, so taps before
     * setCallback are ignored.
     */
    Callback callback;

    @OnClick(R.id.btn_trade)
    void onClickTrade() {
        if (callback == null) return;
        callback.onClickTrade();
    }

    @OnClick(R.id.btn_simple)
    void onClickSimple() {
        if (callback == null) return;
        callback.onClickSimple();
    }

    @OnClick(R.id.btn_english)
    void onClickEnglish() {
        if (callback == null) return;
        callback.onClickEnglish();
    }

    public ChooseLanguageLayout(Activity activity) {
        super(activity);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public int getContentLayout() {
        return R.layout.layout_choose_language;
    }

    public interface Callback {
        void onClickTrade();
        void onClickSimple();
        void onClickEnglish();
    }
}

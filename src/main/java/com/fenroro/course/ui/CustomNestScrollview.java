/*
 * A NestedScrollView that refuses downward drags while it is scrolled to the very top. A
 * scroll-change listener added in init keeps isDrop true only when scrollY is 0. Both
 * dispatchTouchEvent and onInterceptTouchEvent compare each touch's y with the previous one stored
 * in lastY. When the finger moves down while isDrop is set, they return false instead of handing
 * the event to NestedScrollView.
 */
package com.fenroro.course.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewTreeObserver;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.fenroro.course.utils.LogUtil;

public class CustomNestScrollview extends NestedScrollView {

    float lastY;
    /**
     * Starts true because a newly created view sits at scroll position 0 before any scroll change
     * is reported.
     */
    boolean isDrop = true;

    public CustomNestScrollview(@NonNull Context context) {
        super(context);
        init();
    }

    public CustomNestScrollview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomNestScrollview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // Any position other than exactly 0 clears the flag, so even one pixel of scroll
                // re-enables downward drags.
                if (getScrollY() == 0) {
                    isDrop = true;
                    LogUtil.v("true");
                } else {
                    isDrop = false;
                    LogUtil.v("false");
                }
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        LogUtil.v("dispatchTouchEvent");
        final int action = ev.getActionMasked();
        switch (action) {
            // ACTION_DOWN falls through into the ACTION_MOVE block with lastY just set. dy is
            // therefore 0, and a down event always reaches the superclass.
            case MotionEvent.ACTION_DOWN: {
                lastY = ev.getY();
            }
            case MotionEvent.ACTION_MOVE: {
                float curY = ev.getY();
                int dy = (int) (curY - lastY);
                lastY = curY;
                // Example: at scrollY 0, a move from y=100 to y=112 gives dy=12, so the event is
                // reported unhandled and the view does not scroll. A move to y=90 gives dy=-10 and
                // scrolls normally.
                if (dy > 0 && isDrop) {
                    LogUtil.v("dispatchTouchEvent :: false");
                    return false;
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        LogUtil.v("onInterceptTouchEvent");
        final int action = ev.getActionMasked();
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                lastY = ev.getY();
            }
            case MotionEvent.ACTION_MOVE: {
                float curY = ev.getY();
                int dy = (int) (curY - lastY);
                lastY = curY;
                // Same test as in dispatchTouchEvent; returning false here means this view does
                // not take over the gesture from its children.
                if (dy > 0 && isDrop) {
                    LogUtil.v("onInterceptTouchEvent :: false");
                    return false;
                }
            }
        }
        return super.onInterceptTouchEvent(ev);
    }

    /**
     * Scrolls as NestedScrollView does. A downward drag at the top never gets here, since
     * dispatchTouchEvent declines it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        LogUtil.v("onTouchEvent");
        return super.onTouchEvent(event);
    }

    private float mInitialMotionX;
    private float mInitialMotionY;

}

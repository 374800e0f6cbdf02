/*
 * A NestedScrollView that calls Callback.onBottom once when a downward scroll reaches the end of
 * its content. It then stays quiet until setStopNotify(false) re-arms it.
 */
package com.fenroro.course.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

public class DetectScrollNestScrollview extends NestedScrollView {

    private Callback mCallback;
    private boolean mStopNotify;
    private int defaultPageLimit = 10;

    public DetectScrollNestScrollview(@NonNull Context context) {
        super(context);
    }

    public DetectScrollNestScrollview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectScrollNestScrollview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBottomCallback(Callback callback) {
        mCallback = callback;
        setOnScrollChangeListener(new OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (v.getChildAt(v.getChildCount() - 1) != null) {
                    // The bottom is where scrollY reaches the last child's height minus the view's
                    // own height; a 2000px child in an 800px view gives 1200. The scrollY >
                    // oldScrollY test limits this to downward scrolling.
                    if (scrollY >= (v.getChildAt(v.getChildCount() - 1).getMeasuredHeight() - v.getMeasuredHeight()) && scrollY > oldScrollY) {
                        if (mCallback != null && !mStopNotify) {
                            // Set before calling out, so further scroll events stay silent until
                            // the caller re-arms.
                            mStopNotify = true;
                            mCallback.onBottom();
                        }
                    }
                }
            }
        });
    }

    public void setStopNotify(boolean stopNotify) {
        mStopNotify = stopNotify;
    }

    public interface Callback {
        public void onBottom();
    }
}

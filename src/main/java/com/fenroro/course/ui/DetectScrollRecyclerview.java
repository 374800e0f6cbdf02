/*
 * A RecyclerView that calls Callback.onBottom when scrolling comes near the end of its content, or
 * near the start after setReverse. The listener added by setBottomCallback fires once and then
 * sets mStopNotify. A caller re-arms it with setStopNotify(false), typically after loading more.
 */
package com.fenroro.course.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

public class DetectScrollRecyclerview extends RecyclerView {

    private Callback mCallback;
    private boolean mStopNotify;
    /** 方向 1:正 -1:反 */
    private int direction = 1;
    private int defaultPageLimit = 10;

    public DetectScrollRecyclerview(@NonNull Context context) {
        super(context);
    }

    public DetectScrollRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public DetectScrollRecyclerview(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setBottomCallback(Callback callback) {
        mCallback = callback;

        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Without children there is no row height to base the threshold on.
                if (recyclerView.getChildCount() == 0) return;

                int offset = recyclerView.computeVerticalScrollOffset();
                int extent = recyclerView.computeVerticalScrollExtent();
                int range = recyclerView.computeVerticalScrollRange() - recyclerView.getHeight();
                // Example: with a first child 120px tall and the default limit of 10, the
                // threshold is 120 * 5 = 600px. Integer division makes a limit of 7 count as 3
                // rows.
                int threshold = recyclerView.getChildAt(0).getHeight() * (defaultPageLimit / 2);
                // Content no taller than the view cannot scroll, so nothing is reported.
                if (range <= 0) return;
                if (direction == -1) {
                    // Reverse mode fires within one and a half screens of offset 0, e.g. at an
                    // offset of up to 1200 for an 800px extent.
                    if (offset > extent * 1.5) return;
                } else {
                    // Forward mode fires once the remaining distance to the end is at most the
                    // threshold.
                    if (range - offset > threshold) return;
                }
                if (mCallback != null && !mStopNotify) {
                    mStopNotify = true;
                    mCallback.onBottom();
                }
            }
        });
    }

    public void setDefaultPageLimit(int defaultPageLimit) {
        this.defaultPageLimit = defaultPageLimit;
    }

    public void setReverse() {
        direction = -1;
    }

    public void setStopNotify(boolean stopNotify) {
        mStopNotify = stopNotify;
    }

    public interface Callback {
        public void onBottom();
    }
}

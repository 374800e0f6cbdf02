/*
 * A FrameLayout that lets the user drag its first child vertically with a ViewDragHelper and
 * springs it back to the top-left on release. Touches reach the helper through
 * onInterceptTouchEvent and onTouchEvent. computeScroll drives the return animation frame by frame
 * until the helper reports it has settled.
 */
package com.fenroro.course.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.view.ViewCompat;
import androidx.core.widget.NestedScrollView;
import androidx.customview.widget.ViewDragHelper;

import com.fenroro.course.R;

public class DragLayout extends FrameLayout {

    private View mView;
    /**
     * Declared before mViewDragHelper because field initializers run in order and create needs
     * this callback. The callback reads mViewDragHelper only on release, after construction.
     */
    private ViewDragHelper.Callback mCallback = new ViewDragHelper.Callback() {
        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            //只拖拽mView
            return child == mView;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // Returning the child to (0,0) takes many frames; postInvalidateOnAnimation leads to
            // computeScroll, which keeps invalidating while continueSettling returns true.
            mViewDragHelper.smoothSlideViewTo(mView, 0, 0);
            ViewCompat.postInvalidateOnAnimation(DragLayout.this);
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            // Vertical position is unbounded. Horizontal clamping is not overridden, and the base
            // callback returns 0 there, so the child cannot move sideways.
            return top;
        }
    };
    private ViewDragHelper mViewDragHelper = ViewDragHelper.create(this, mCallback);

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public DragLayout(@NonNull Context context) {
        this(context, null);
    }

    public DragLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            View child = getChildAt(i);
            // Each child is placed at the top-left at its measured size, ignoring padding and
            // gravity, so any relayout also puts a dragged child back at (0,0).
            child.layout(0, 0, child.getMeasuredWidth(), child.getMeasuredHeight());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        //判断是否需要拦截
        return mViewDragHelper.shouldInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        mViewDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming here so the helper sees every move.
        return true;
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        if (mViewDragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    NestedScrollView scrollView;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Set after inflation because children do not exist earlier; tryCaptureView compares
        // against this first child.
        mView = getChildAt(0);
        scrollView = findViewById(R.id.nest_scrollview);
    }
}

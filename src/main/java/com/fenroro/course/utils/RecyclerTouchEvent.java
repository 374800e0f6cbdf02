/*
 * Turns taps on a RecyclerView into ClickListener calls without consuming any touches.
 * onInterceptTouchEvent counts MOVE events since the last DOWN. On UP it reports the child view
 * under the finger through onClick, or calls onOutsideClick when the tap landed on empty space.
 * More than five MOVE events make the gesture a drag, and nothing is reported.
 */
package com.fenroro.course.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerTouchEvent implements RecyclerView.OnItemTouchListener {

    ClickListener clickListener;
    /**
     * Counts MOVE events since the most recent DOWN and is reset on each DOWN.
     */
    int moveCount = 0;
    private GestureDetector gestureDetector;

    public RecyclerTouchEvent(Context context, RecyclerView recyclerView, final RecyclerTouchEvent.ClickListener clickListener) {
        this.clickListener = clickListener;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                return super.onSingleTapUp(e);
            }

            @Override
            public void onLongPress(MotionEvent e) {
                super.onLongPress(e);
            }
        });
    }

    public interface ClickListener {
        void onClick(MotionEvent e, View itemView);

        void onOutsideClick(MotionEvent e);
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
        View child = recyclerView.findChildViewUnder(e.getX(),e.getY());
        if (e.getAction() == MotionEvent.ACTION_DOWN){
            moveCount = 0;
        }
        if (e.getAction() == MotionEvent.ACTION_MOVE){
            moveCount++;
        }
        if (e.getAction() == MotionEvent.ACTION_UP){
            if (moveCount>5){
                return false;
            }else if(clickListener == null){
                return false;
            }else if (child != null && clickListener != null) {
                clickListener.onClick(e, child);
            }else if (child == null && clickListener != null) {
                clickListener.onOutsideClick(e);
            }
        }
        // Always returns false, so the RecyclerView keeps scrolling and its children still receive
        // the events. For the same reason, onTouchEvent is never called.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean b) {

    }
}

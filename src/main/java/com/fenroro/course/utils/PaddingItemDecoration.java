/*
 * Adds spacing to RecyclerView items along one axis. The first item gets firstPadding before it,
 * the last item gets lastPadding after it, and every item after the first gets perPadding before
 * it, so perPadding acts as the gap between neighbours. The caller must keep setItemCount in step
 * with the adapter, because the last item is found by comparing the adapter position with
 * itemCount - 1.
 */
package com.fenroro.course.utils;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

//用來設定RecyclerView的間距
public class PaddingItemDecoration extends RecyclerView.ItemDecoration {
    //項目數量，可在Adapter初始化時由外部設定。
    private int itemCount;
    //第一項與最後一項的padding值
    private int firstPadding,lastPadding;
    //各項目的padding值
    private int perPadding = 0;
    //RecyclerView是Vertical or Horizontal
    private int type = TYPE_VERTICAL;
    // 垂直RecyclerView的值  0
    public static final int TYPE_VERTICAL = 0;
    // 水平RecyclerView的值 1
    public static final int TYPE_HORIZONTAL = 1;
    // 構造函數，傳入第一項與最後一項的padding
    public PaddingItemDecoration( int mFirstPadding, int mLastPadding) {
        firstPadding = mFirstPadding;
        lastPadding = mLastPadding;
    }

    /**
     * With a count of 0, no position equals itemCount - 1. The first item then gets firstPadding
     * and every other item gets only perPadding.
     */
    public void setItemCount(int mCount){
        itemCount = mCount;
    }

    /**
     * Any value other than TYPE_HORIZONTAL selects vertical.
     */
    public void setType( int mType) {
        if (mType == TYPE_HORIZONTAL) {
            type = TYPE_HORIZONTAL;
        }
        else {
            type = TYPE_VERTICAL;
        }
    }

    @Override
    public void getItemOffsets( Rect outRect,  View view,  RecyclerView parent,  RecyclerView.State state) {
        // The paddings below are added to the rect the superclass filled rather than assigned over
        // it.
        super.getItemOffsets(outRect, view, parent, state);
        //說明RecyclerView裡面只有一項，而且同時是第一項與最後一項，則要設定該項的 上下左右padding。
        if (itemCount == 1) {
            switch (type) {
                case TYPE_VERTICAL:
                    outRect.top += firstPadding;
                    outRect.bottom += lastPadding;
                    break;
                case TYPE_HORIZONTAL:
                    outRect.left += firstPadding;
                    outRect.right += lastPadding;
                    break;
            }
        }
        else {
            //是第一項的padding
            if (parent.getChildAdapterPosition(view) == 0) {
                switch (type) {
                    case TYPE_VERTICAL:
                        outRect.top += firstPadding;
                        break;
                    case TYPE_HORIZONTAL:
                        outRect.left += firstPadding;
                        break;
                }
            }
            //是最後一項的padding
            else if(parent.getChildAdapterPosition(view) == itemCount-1) {
                switch (type) {
                    case TYPE_VERTICAL:
                        outRect.bottom += lastPadding;
                        outRect.top += perPadding;
                        break;
                    case TYPE_HORIZONTAL:
                        outRect.right += lastPadding;
                        outRect.left += perPadding;
                        break;
                }
            }
            //其他項目的padding
            else {
                switch (type) {
                    case TYPE_VERTICAL:
                        outRect.top += perPadding;
                        break;
                    case TYPE_HORIZONTAL:
                        outRect.left += perPadding;
                        break;
                }
            }
        }
    }

    //設定各項目的間距
    public void setPerItemPadding(int mPadding){
        perPadding = mPadding;
    }
}

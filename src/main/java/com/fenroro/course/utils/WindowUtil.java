package com.fenroro.course.utils;

import android.content.Context;

public class WindowUtil {
    /**
     * The height of the system status bar in pixels, or 0 when the platform does not define one.
     */
    public static int getSystemStatusBarHeight(Context context) {
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return context.getResources().getDimensionPixelSize(resourceId);
        }
        return 0;
    }
}

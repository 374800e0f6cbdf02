// Stand-in for the RTC SDK's io.agora.rtc.video.VideoCanvas (the vendor's SDK is served by no
// registry). Written for this project from its callers; it is not the vendor's code.
package io.agora.rtc.video;

import android.view.View;

/**
 * Binds a view to the video of one user (uid 0: the local user). A null view unbinds.
 */
public class VideoCanvas {
    public static final int RENDER_MODE_HIDDEN = 1;

    public View view;
    public int uid;

    public VideoCanvas(View view, int renderMode, int uid) {
        this.view = view;
        this.uid = uid;
    }
}

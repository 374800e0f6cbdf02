package com.fenroro.course.rtc;

/**
 * Engine settings shared by every RTC screen, kept by AgoraApplication for the whole process.
 */
public class EngineConfig {
    /**
     * Index into Constants.VIDEO_DIMENSIONS. The default picks 640x360.
     */
    private int mVideoDimenIndex = 1;

    public int getVideoDimenIndex() {
        return mVideoDimenIndex;
    }
}

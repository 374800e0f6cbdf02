// Stand-in for the RTC SDK's io.agora.rtc.video.VideoEncoderConfiguration (the vendor's SDK is
// served by no registry). Written for this project from its callers; it is not the vendor's code.
package io.agora.rtc.video;

/**
 * The video size, frame rate, bit rate and orientation the engine is told to encode with.
 */
public class VideoEncoderConfiguration {

    public static class VideoDimensions {
        public int width;
        public int height;

        public VideoDimensions(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }

    public static final VideoDimensions VD_320x240 = new VideoDimensions(320, 240);
    public static final VideoDimensions VD_640x360 = new VideoDimensions(640, 360);
    public static final VideoDimensions VD_1280x720 = new VideoDimensions(1280, 720);

    public enum FRAME_RATE {
        FRAME_RATE_FPS_15
    }

    public enum ORIENTATION_MODE {
        ORIENTATION_MODE_ADAPTIVE
    }

    public VideoEncoderConfiguration(VideoDimensions dimensions, FRAME_RATE frameRate, int bitrate,
                                     ORIENTATION_MODE orientationMode) {
    }
}

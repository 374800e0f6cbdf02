// Stand-in for the RTC SDK's io.agora.rtc.Constants (the vendor's SDK is served by no registry).
// Written for this project from its callers; it is not the vendor's code.
package io.agora.rtc;

/**
 * Constants handed to {@link RtcEngine}. The app passes the enums' ordinal() values.
 */
public class Constants {
    public enum AudioProfile {
        MUSIC_HIGH_QUALITY_STEREO
    }

    public enum AudioScenario {
        GAME_STREAMING
    }
}

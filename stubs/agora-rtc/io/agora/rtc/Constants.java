// Stand-in for the RTC SDK's io.agora.rtc.Constants (the vendor's SDK is served by no registry).
// Written for this project from its callers; it is not the vendor's code.
package io.agora.rtc;

/**
 * Constants handed to {@link RtcEngine}. The app passes the enums' ordinal() values.
 */
public class Constants {
    public static final int CHANNEL_PROFILE_COMMUNICATION = 0;
    public static final int CHANNEL_PROFILE_LIVE_BROADCASTING = 1;

    public enum AudioProfile {
        DEFAULT,
        SPEECH_STANDARD,
        MUSIC_STANDARD,
        MUSIC_STANDARD_STEREO,
        MUSIC_HIGH_QUALITY,
        MUSIC_HIGH_QUALITY_STEREO
    }

    public enum AudioScenario {
        DEFAULT,
        CHATROOM_ENTERTAINMENT,
        EDUCATION,
        GAME_STREAMING,
        SHOWROOM,
        CHATROOM_GAMING
    }
}

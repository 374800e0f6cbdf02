package com.fenroro.course;

import java.text.SimpleDateFormat;
import java.util.Locale;

import io.agora.rtc.video.VideoEncoderConfiguration;

/**
 * App-wide constants: date formats, the phone area codes and the video sizes.
 */
public class Constants {
    /**
     * Date-time format of every time the server sends, e.g. "2024-03-05 19:30:00", read in the
     * device time zone.
     */
    public static final SimpleDateFormat SERVER_SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);

    /**
     * Two-digit day of month, the key ScheduleActivity groups a month's lessons by, e.g. "05".
     */
    public static final SimpleDateFormat SCHEDULE_MAP_DATE_FORMAT = new SimpleDateFormat("dd", Locale.US);

    /**
     * Area codes in the order LoginActivity's country spinner uses: mainland China first, then
     * Taiwan.
     */
    public static final String[] countryCodeArray = {"+86", "+886"};

    /**
     * Encoder sizes, indexed by EngineConfig.getVideoDimenIndex.
     */
    public static final VideoEncoderConfiguration.VideoDimensions[] VIDEO_DIMENSIONS = {
            VideoEncoderConfiguration.VD_320x240,
            VideoEncoderConfiguration.VD_640x360,
            VideoEncoderConfiguration.VD_1280x720
    };

    /**
     * Display format of a date and time in the given language, e.g. "Mar 5, 2024 (Tue) 19:30" or
     * "2024/03/05 (週二) 19:30". A new instance each call, since SimpleDateFormat is not
     * thread-safe.
     */
    public static SimpleDateFormat getSimpleDateFormat(Locale locale) {
        if (Locale.CHINESE.getLanguage().equals(locale.getLanguage())) {
            return new SimpleDateFormat("yyyy/MM/dd (EEE) HH:mm", locale);
        }
        return new SimpleDateFormat("MMM d, yyyy (EEE) HH:mm", locale);
    }
}

/*
 * Request body sending a uid and an RTC token, with the token under the key rtc_token.
 */
package com.fenroro.course.network.request;

import com.google.gson.annotations.SerializedName;

public class StartRecordRequest {
    private int uid;
    @SerializedName("rtc_token")
    private String rtcToken;

    public StartRecordRequest(int uid, String rtcToken) {
        this.uid = uid;
        this.rtcToken = rtcToken;
    }
}

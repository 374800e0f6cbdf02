/*
 * Carries the connection details returned for a real-time channel: an app id, a token, a channel
 * name, time strings and a show_num count. Gson fills it from snake_case keys. Every field also
 * has a setter, so the object can be built or changed by hand.
 */
package com.fenroro.course.network.data;

import com.google.gson.annotations.SerializedName;

public class RtcInfo {
    @SerializedName("app_id")
    private String appId;
    @SerializedName("rtc_token")
    private String rtcToken;
    @SerializedName("channel")
    private String channel;
    /**
     * This field has no annotation, so under Gson's default field naming it reads the JSON key
     * now.
     */
    private String now;
    @SerializedName("end_at")
    private String endAt;
    /**
     * Stays 0 when the key is absent from the JSON.
     */
    @SerializedName("show_num")
    private int showNum;
    @SerializedName("start_at")
    private String startAt;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getRtcToken() {
        return rtcToken;
    }

    public void setRtcToken(String rtcToken) {
        this.rtcToken = rtcToken;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getNow() {
        return now;
    }

    public void setNow(String now) {
        this.now = now;
    }

    public String getEndAt() {
        return endAt;
    }

    public void setEndAt(String endAt) {
        this.endAt = endAt;
    }

    public int getShowNum() {
        return showNum;
    }

    public void setShowNum(int showNum) {
        this.showNum = showNum;
    }

    public String getStartAt() {
        return startAt;
    }

    public void setStartAt(String startAt) {
        this.startAt = startAt;
    }
}

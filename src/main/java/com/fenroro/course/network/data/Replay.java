/*
 * Holds a replay entry that Gson fills from JSON: a review link, time limits, an access token,
 * schedule strings and the nested lesson. Each snake_case key is mapped by @SerializedName. Most
 * fields are read-only, but three setters let a caller overwrite the remaining seconds and the
 * review window after parsing.
 */
package com.fenroro.course.network.data;

import com.google.gson.annotations.SerializedName;

public class Replay {
    private int id;
    @SerializedName("review_url")
    private String reviewUrl;
    @SerializedName("review_limit_minutes")
    private int reviewLimitMinutes;
    @SerializedName("review_sts_token")
    private String reviewStsToken;
    @SerializedName("review_remain_seconds")
    private int reviewRemainSeconds;
    @SerializedName("start_at")
    private String startAt;
    /**
     * The JSON key lesson is read into a Course object, so renaming this field needs the
     * annotation kept.
     */
    @SerializedName("lesson")
    private Course course;
    @SerializedName("review_start_at")
    private String reviewStartAt;
    @SerializedName("review_end_at")
    private String reviewEndAt;

    public int getId() {
        return id;
    }

    public String getReviewUrl() {
        return reviewUrl;
    }

    public int getReviewLimitMinutes() {
        return reviewLimitMinutes;
    }

    public String getReviewStsToken() {
        return reviewStsToken;
    }

    public int getReviewRemainSeconds() {
        return reviewRemainSeconds;
    }

    public String getStartAt() {
        return startAt;
    }

    public Course getCourse() {
        return course;
    }

    public String getReviewStartAt() {
        return reviewStartAt;
    }

    public String getReviewEndAt() {
        return reviewEndAt;
    }

    /**
     * These setters replace parsed values in place, so every holder of this instance sees the
     * change.
     */
    public void setReviewRemainSeconds(int reviewRemainSeconds) {
        this.reviewRemainSeconds = reviewRemainSeconds;
    }

    public void setReviewStartAt(String reviewStartAt) {
        this.reviewStartAt = reviewStartAt;
    }

    public void setReviewEndAt(String reviewEndAt) {
        this.reviewEndAt = reviewEndAt;
    }
}

package com.fenroro.course.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one session time of a course. lesson is only filled where a time stands on its
 * own, as in a course set; review only once the session has a recording.
 */
public class CourseTime {
    private int id;
    @SerializedName("start_at")
    private String startAt;
    @SerializedName("lesson")
    private Course course;
    private Review review;

    public int getId() {
        return id;
    }

    public String getStartAt() {
        return startAt;
    }

    public Course getCourse() {
        return course;
    }

    public Review getReview() {
        return review;
    }

    /**
     * The recording of a session: its video URL and its length in seconds.
     */
    public static class Review {
        private String url;
        private double seconds;

        public String getUrl() {
            return url;
        }

        public double getSeconds() {
            return seconds;
        }
    }
}

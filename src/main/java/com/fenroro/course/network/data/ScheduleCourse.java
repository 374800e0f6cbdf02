package com.fenroro.course.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one calendar entry: a session time of a course, with the course's fields. id is
 * the course id and lesson_time_id the time's id; start_at is in the requested time zone.
 */
public class ScheduleCourse {
    private int id;
    @SerializedName("lesson_time_id")
    private int lessonTimeId;
    private String name;
    private String img;
    @SerializedName("start_at")
    private String startAt;
    private Teacher teacher;
    private String channel;
    private String event;
    @SerializedName("join_event")
    private String joinEvent;
    @SerializedName("is_live")
    private boolean isLive;

    public int getId() {
        return id;
    }

    public int getLessonTimeId() {
        return lessonTimeId;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getStartAt() {
        return startAt;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public String getChannel() {
        return channel;
    }

    public String getEvent() {
        return event;
    }

    public String getJoinEvent() {
        return joinEvent;
    }

    public boolean isLive() {
        return isLive;
    }
}

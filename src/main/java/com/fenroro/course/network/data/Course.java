package com.fenroro.course.network.data;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * Gson model for a course (a lesson). channel, event and join_event name the Echo channel of the
 * live class and the events pushed on it. target_name is the other side of the course for the
 * viewer (the students for a teacher, the teacher for a student), target_type says which.
 */
public class Course {
    private int id;
    private String name;
    private String img;
    private String introduction;
    @SerializedName("class_num")
    private int classNum;
    private Teacher teacher;
    private ArrayList<CourseTime> times;
    private ArrayList<Handout> handouts;
    @SerializedName("target_name")
    private String targetName;
    @SerializedName("target_type")
    private TargetType targetType;
    private String channel;
    private String event;
    @SerializedName("join_event")
    private String joinEvent;
    @SerializedName("is_live")
    private boolean isLive;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getIntroduction() {
        return introduction;
    }

    public int getClassNum() {
        return classNum;
    }

    public Teacher getTeacher() {
        return teacher;
    }

    public ArrayList<CourseTime> getTimes() {
        return times;
    }

    public void setTimes(ArrayList<CourseTime> times) {
        this.times = times;
    }

    public ArrayList<Handout> getHandouts() {
        return handouts;
    }

    public String getTargetName() {
        return targetName;
    }

    public TargetType getTargetType() {
        return targetType;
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

    public enum TargetType {
        @SerializedName("student")
        STUDENT,
        @SerializedName("teacher")
        TEACHER
    }
}

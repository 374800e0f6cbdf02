package com.fenroro.course.network.data;

import java.util.ArrayList;

/**
 * Gson model for a course set: a product made of session times of several courses. Each time
 * carries its course under "lesson".
 */
public class CourseSet {
    private String name;
    private String img;
    private ArrayList<CourseTime> times;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public ArrayList<CourseTime> getTimes() {
        return times;
    }
}

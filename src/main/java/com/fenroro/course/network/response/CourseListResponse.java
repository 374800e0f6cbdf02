/*
 * Response carrying a list of Course objects in data, returned as is by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.Course;

import java.util.ArrayList;

public class CourseListResponse extends BaseResponse {
    private ArrayList<Course> data;

    @Override
    public ArrayList<Course> getData() {
        return data;
    }
}

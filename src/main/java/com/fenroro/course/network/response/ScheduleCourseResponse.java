/*
 * Response carrying a list of ScheduleCourse objects in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.ScheduleCourse;

import java.util.ArrayList;

public class ScheduleCourseResponse extends BaseResponse {
    ArrayList<ScheduleCourse> data;

    @Override
    public ArrayList<ScheduleCourse> getData() {
        return data;
    }
}

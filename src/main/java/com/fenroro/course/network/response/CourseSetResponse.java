/*
 * Response carrying a list of CourseSet objects in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.CourseSet;

import java.util.ArrayList;

public class CourseSetResponse extends BaseResponse {
    private ArrayList<CourseSet> data;

    @Override
    public ArrayList<CourseSet> getData() {
        return data;
    }
}

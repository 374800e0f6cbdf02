/*
 * Response carrying a single Course in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.Course;

public class CourseResponse extends BaseResponse {
    private Course data;

    @Override
    public Course getData() {
        return data;
    }
}

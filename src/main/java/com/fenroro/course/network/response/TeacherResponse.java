/*
 * Response carrying a single Teacher in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.Teacher;

public class TeacherResponse extends BaseResponse {
    private Teacher data;

    @Override
    public Teacher getData() {
        return data;
    }
}

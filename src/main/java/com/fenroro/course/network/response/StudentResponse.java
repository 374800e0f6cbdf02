/*
 * Response carrying a single Student in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.Student;

public class StudentResponse extends BaseResponse {
    private Student data;

    @Override
    public Student getData() {
        return data;
    }
}

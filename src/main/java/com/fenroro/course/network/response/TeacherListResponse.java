/*
 * Response carrying a list of Teacher objects in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.Teacher;

import java.util.ArrayList;

public class TeacherListResponse extends BaseResponse {
    ArrayList<Teacher> data;

    @Override
    public ArrayList<Teacher> getData() {
        return data;
    }
}

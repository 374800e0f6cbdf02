/*
 * Response carrying a list of Replay objects in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.Replay;

import java.util.ArrayList;

public class ReplayListResponse extends BaseResponse {
    ArrayList<Replay> data;

    @Override
    public ArrayList<Replay> getData() {
        return data;
    }
}

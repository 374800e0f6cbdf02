/*
 * Response carrying a list of Agent objects in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.Agent;

import java.util.ArrayList;

public class AgentListResponse extends BaseResponse {
    private ArrayList<Agent> data;

    @Override
    public ArrayList<Agent> getData() {
        return data;
    }
}

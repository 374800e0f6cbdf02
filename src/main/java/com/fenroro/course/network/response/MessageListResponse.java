/*
 * Response carrying a list of Message objects in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.Message;

import java.util.ArrayList;

public class MessageListResponse extends BaseResponse {
    private ArrayList<Message> data;

    @Override
    public ArrayList<Message> getData() {
        return data;
    }
}

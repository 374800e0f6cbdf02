/*
 * Response carrying a single Message in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.Message;

public class MessageResponse extends BaseResponse {
    private Message data;

    @Override
    public Message getData() {
        return data;
    }
}

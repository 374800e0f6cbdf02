/*
 * Response carrying a list of Notification objects in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.Notification;

import java.util.ArrayList;

public class NotificationListResponse extends BaseResponse {
    ArrayList<Notification> data;

    @Override
    public ArrayList<Notification> getData() {
        return data;
    }
}

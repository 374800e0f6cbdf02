/*
 * Response whose data holds a list of ChatRoomUser objects, returned unchanged by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.ChatRoomUser;

import java.util.ArrayList;

public class ChatRoomUserListResponse extends BaseResponse {
    private ArrayList<ChatRoomUser> data;

    @Override
    public ArrayList<ChatRoomUser> getData() {
        return data;
    }
}

package com.fenroro.course.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a user who joined a live class, keyed by uid, the RTC uid sent with the join
 * call.
 */
public class ChatRoomUser {
    private int uid;
    private String name;
    @SerializedName("name_en")
    private String nameEn;
    @SerializedName("name_hant")
    private String nameHant;

    public int getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getNameEn() {
        return nameEn;
    }

    public String getNameHant() {
        return nameHant;
    }
}

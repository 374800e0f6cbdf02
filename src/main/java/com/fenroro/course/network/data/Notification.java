/*
 * Holds one notification that Gson builds from JSON, with the is_read and created_at keys mapped
 * onto fields by annotation. Its getters give read-only access.
 */
package com.fenroro.course.network.data;

import com.google.gson.annotations.SerializedName;

public class Notification {
    private int id;
    private String content;
    @SerializedName("is_read")
    private boolean isRead;
    @SerializedName("created_at")
    private String createAt;

    public int getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public boolean isRead() {
        return isRead;
    }

    public String getCreateAt() {
        return createAt;
    }
}

package com.fenroro.course.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one chat message of a session time, as listed, as returned by a send and as
 * pushed on the course's Echo channel. sender_type is one of student, vip_student,
 * teacher_student, admin_student and teacher; sender_id is the sender's student or teacher id.
 */
public class Message {
    private int id;
    private String message;
    @SerializedName("sender_id")
    private int senderId;
    @SerializedName("sender_type")
    private String senderType;
    @SerializedName("sender_name")
    private String senderName;
    @SerializedName("sender_name_en")
    private String senderNameEn;
    @SerializedName("sender_name_hant")
    private String senderNameHant;

    public int getId() {
        return id;
    }

    public String getMessage() {
        return message;
    }

    public int getSenderId() {
        return senderId;
    }

    public String getSenderType() {
        return senderType;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderNameEn() {
        return senderNameEn;
    }

    public String getSenderNameHant() {
        return senderNameHant;
    }
}

package com.fenroro.course.network.data;

/**
 * Gson model for one banner; img is the image URL.
 */
public class Banner {
    private int id;
    private String img;

    public int getId() {
        return id;
    }

    public String getImg() {
        return img;
    }
}

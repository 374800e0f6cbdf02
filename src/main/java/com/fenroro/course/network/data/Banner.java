package com.fenroro.course.network.data;

/**
 * Gson model for one banner; img is the image URL.
 */
public class Banner {
    private String img;

    public String getImg() {
        return img;
    }
}

package com.fenroro.course.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for one handout of a course: a PDF at url, saved locally under file_name.
 */
public class Handout {
    @SerializedName("file_name")
    private String fileName;
    private String url;

    public String getFileName() {
        return fileName;
    }

    public String getUrl() {
        return url;
    }
}

/*
 * Holds version strings from the server for ios and three android keys, plus one boolean flag.
 * Gson fills it, and it has no setters.
 */
package com.fenroro.course.network.data;

import com.google.gson.annotations.SerializedName;

public class Version {
    private String ios;
    private String android;
    @SerializedName("android_huawei")
    private String androidHuawei;
    @SerializedName("android_play")
    private String androidPlay;
    /**
     * The JSON key is_android_submitting fills androidIgnore, which is read through
     * isAndroidIgnore.
     */
    @SerializedName("is_android_submitting")
    private boolean androidIgnore;

    public String getIos() {
        return ios;
    }

    public String getAndroid() {
        return android;
    }

    public String getAndroidHuawei() {
        return androidHuawei;
    }

    public String getAndroidPlay() {
        return androidPlay;
    }

    public boolean isAndroidIgnore() {
        return androidIgnore;
    }
}

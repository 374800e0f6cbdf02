package com.fenroro.course.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for the bearer token of a login or registration.
 */
public class Token {
    @SerializedName("access_token")
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}

/*
 * Request body for a password change, which Gson writes under the password and
 * password_confirmation keys.
 */
package com.fenroro.course.network.request;

import com.google.gson.annotations.SerializedName;

public class ChangePasswordRequest {
    @SerializedName("password_confirmation")
    private String confirmPassword;
    private String password;

    /**
     * The arguments go in this order: password first, then the confirmation.
     */
    public ChangePasswordRequest(String password, String confirmPassword) {
        this.confirmPassword = confirmPassword;
        this.password = password;
    }
}

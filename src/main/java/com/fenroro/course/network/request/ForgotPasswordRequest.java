package com.fenroro.course.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Password reset body. token is the one returned by the forgot verifyCode call, verify_code the
 * SMS code; cellphone is the area code and phone joined with no separator.
 */
public class ForgotPasswordRequest {
    private String cellphone;
    @SerializedName("verify_code")
    private String verifyCode;
    private String token;
    private String password;
    @SerializedName("password_confirmation")
    private String passwordConfirmation;

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }
}

/*
 * Registration request body filled through setters and serialized by Gson. The
 * password_confirmation, verify_code and cellphone_info keys are mapped by annotation, and any
 * field left unset stays null.
 */
package com.fenroro.course.network.request;

import com.google.gson.annotations.SerializedName;
import com.fenroro.course.network.data.CellphoneInfo;

public class RegisterRequest {
    private String cellphone;
    String email;
    String password;
    @SerializedName("password_confirmation")
    private String passwordConfirmation;
    private String name;
    @SerializedName("verify_code")
    private String verifyCode;
    @SerializedName("cellphone_info")
    private CellphoneInfo cellphoneInfo;

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }

    public void setVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPasswordConfirmation(String passwordConfirmation) {
        this.passwordConfirmation = passwordConfirmation;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Builds a fresh CellphoneInfo from the area code and phone on each call, replacing any
     * earlier one. This nested object is separate from the plain cellphone field, which
     * setCellphone fills.
     */
    public void setCellphoneInfo(String areaCode, String phone) {
        cellphoneInfo = new CellphoneInfo();
        cellphoneInfo.setCountryCode(areaCode);
        cellphoneInfo.setPhoneNumber(phone);
    }
}

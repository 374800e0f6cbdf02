package com.fenroro.course.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * A phone number split into its area code (e.g. "+886") and the number without it.
 */
public class CellphoneInfo {
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("phone_number")
    private String phoneNumber;

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }
}

/*
 * Login request body that sends one account string as both email and cellphone, along with the
 * password.
 */
package com.fenroro.course.network.request;

public class LoginRequest {
    private String email;
    private String password;
    private String cellphone;

    public LoginRequest(String account, String password) {
        this.email = account;
        this.password = password;
        this.cellphone = account;
    }
}

/*
 * Request body with a single cellphone field, set through its setter.
 */
package com.fenroro.course.network.request;

public class VerifyRequest {
    private String cellphone;

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }
}

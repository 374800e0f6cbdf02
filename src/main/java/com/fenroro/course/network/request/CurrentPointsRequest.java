/*
 * Request body carrying a cellphone and a fixed expands value.
 */
package com.fenroro.course.network.request;

public class CurrentPointsRequest {
    private String cellphone;
    /**
     * It has no setter, so it never changes.
     */
    private String expands = "onceOrders";

    public String getCellphone() {
        return cellphone;
    }

    public void setCellphone(String cellphone) {
        this.cellphone = cellphone;
    }


}

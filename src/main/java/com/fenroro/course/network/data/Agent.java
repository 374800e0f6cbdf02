package com.fenroro.course.network.data;

/**
 * Gson model for an agent that takes course registrations.
 */
public class Agent {
    private String name;
    private String cellphone;
    private String email;
    private String address;

    public String getName() {
        return name;
    }

    public String getCellphone() {
        return cellphone;
    }

    public String getEmail() {
        return email;
    }

    public String getAddress() {
        return address;
    }
}

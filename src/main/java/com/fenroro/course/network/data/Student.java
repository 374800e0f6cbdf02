package com.fenroro.course.network.data;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model for a student. It is also the JSON body of the profile update, so every field that
 * is set goes back to the server as read.
 */
public class Student {
    private int id;
    private String name;
    private String email;
    /**
     * The area code and the number joined, e.g. "+886912345678".
     */
    private String cellphone;
    /**
     * Null for a normal member. A VIP whose expired_at is empty never expires.
     */
    private Vip vip;
    @SerializedName("id_card")
    private IdCard idCard;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getCellphone() {
        return cellphone;
    }

    public Vip getVip() {
        return vip;
    }

    public IdCard getIdCard() {
        return idCard;
    }

    public void setIdCard(IdCard idCard) {
        this.idCard = idCard;
    }

    /**
     * Image URLs of the two sides of the ID card.
     */
    public static class IdCard {
        private String front;
        private String back;

        public String getFront() {
            return front;
        }

        public void setFront(String front) {
            this.front = front;
        }

        public String getBack() {
            return back;
        }

        public void setBack(String back) {
            this.back = back;
        }
    }

    public static class Vip {
        @SerializedName("expired_at")
        private String expiredAt;

        public String getExpiredAt() {
            return expiredAt;
        }
    }
}

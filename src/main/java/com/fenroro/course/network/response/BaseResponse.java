package com.fenroro.course.network.response;

import com.google.gson.annotations.SerializedName;

/**
 * Common part of every Laravel-style reply: {data, meta, message}. Each subclass declares its own
 * data field and narrows getData, so this class holds no data field of its own (Gson refuses two
 * fields with the same JSON name). meta is only present on paged lists.
 */
public abstract class BaseResponse {
    private String message;
    private Meta meta;

    public abstract Object getData();

    public String getMessage() {
        return message;
    }

    public Meta getMeta() {
        return meta;
    }

    /**
     * Paging info of a list reply. Pages are 1-based.
     */
    public static class Meta {
        @SerializedName("current_page")
        private int currentPage;
        @SerializedName("last_page")
        private int lastPage;
        @SerializedName("per_page")
        private int perPage;

        public int getCurrentPage() {
            return currentPage;
        }

        public int getLastPage() {
            return lastPage;
        }

        public int getPerPage() {
            return perPage;
        }
    }
}

/*
 * Request body whose only field is the uid passed to the constructor.
 */
package com.fenroro.course.network.request;

public class LessonJoinRequest {
    private int uid;

    public LessonJoinRequest(int uid) {
        this.uid = uid;
    }
}

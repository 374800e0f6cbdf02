/*
 * Request body that wraps one text under the JSON key message.
 */
package com.fenroro.course.network.request;

public class MessageRequest {
    String message;

    public MessageRequest(String text) {
        message = text;
    }
}

/*
 * Request body carrying one channel name, fixed at construction.
 */
package com.fenroro.course.network.request;

public class RtcInfoRequest {
    private String channel;

    public RtcInfoRequest(String channel) {
        this.channel = channel;
    }
}

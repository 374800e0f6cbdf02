/*
 * Response that keeps data as a plain Object of no fixed type.
 */
package com.fenroro.course.network.response;

public class EmptyResponse extends BaseResponse {
    Object data;

    @Override
    public Object getData() {
        return data;
    }
}

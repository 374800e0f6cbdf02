/*
 * Response whose data is a Point wrapping one integer points value, which is 0 when the key is
 * absent.
 */
package com.fenroro.course.network.response;

public class CurrentPointResponse extends BaseResponse {
    private Point data;

    @Override
    public Point getData() {
        return data;
    }

    public class Point {
        private int points;

        public int getPoints() {
            return points;
        }
    }
}

/*
 * Response carrying a single RtcInfo in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.RtcInfo;

public class RtcInfoResponse extends BaseResponse {
    private RtcInfo data;

    @Override
    public RtcInfo getData() {
        return data;
    }
}

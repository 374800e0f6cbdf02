/*
 * Response carrying a single Replay in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.Replay;

public class ReplayDetailResponse extends BaseResponse {
    Replay data;

    @Override
    public Replay getData() {
        return data;
    }
}

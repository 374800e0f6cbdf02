/*
 * Response carrying a single Version in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.Version;

public class VersionResponse extends BaseResponse {
    private Version data;

    @Override
    public Version getData() {
        return data;
    }
}

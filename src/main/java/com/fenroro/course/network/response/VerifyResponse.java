/*
 * Response whose data is a VerifyInfo holding a single read-only token string.
 */
package com.fenroro.course.network.response;

public class VerifyResponse extends BaseResponse {
    VerifyInfo data;

    @Override
    public VerifyInfo getData() {
        return data;
    }

    public class VerifyInfo {
        String token;

        public String getToken() {
            return token;
        }
    }
}

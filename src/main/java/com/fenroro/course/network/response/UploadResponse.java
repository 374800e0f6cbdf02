/*
 * Response whose data is an UploadInfo holding one url string, which can be read and also set
 * after parsing.
 */
package com.fenroro.course.network.response;

public class UploadResponse extends BaseResponse {
    UploadInfo data;

    @Override
    public UploadInfo getData() {
        return data;
    }

    public class UploadInfo {
        String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }
}

/*
 * Response carrying a list of Banner objects in data, returned by getData.
 */
package com.fenroro.course.network.response;

import com.fenroro.course.network.data.Banner;

import java.util.ArrayList;

public class BannerResponse extends BaseResponse {
    private ArrayList<Banner> data;

    @Override
    public ArrayList<Banner> getData() {
        return data;
    }
}

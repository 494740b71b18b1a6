// Stand-in for the Baidu search SDK's ReverseGeoCodeOption: not the real library; written from this app's calls.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

/**
 * The point to look up; pageNum/pageSize page the nearby places, which the stand-in does not list.
 */
public class ReverseGeoCodeOption {
    LatLng location;
    int pageNum;
    int pageSize = 10;

    public ReverseGeoCodeOption location(LatLng location) {
        this.location = location;
        return this;
    }

    public ReverseGeoCodeOption pageNum(int pageNum) {
        this.pageNum = pageNum;
        return this;
    }

    public ReverseGeoCodeOption pageSize(int pageSize) {
        this.pageSize = pageSize;
        return this;
    }
}

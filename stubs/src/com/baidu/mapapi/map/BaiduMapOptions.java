// Stand-in for the Baidu map SDK's BaiduMapOptions: not the real library; written from this app's calls.
package com.baidu.mapapi.map;

/**
 * Switches of the map view; the stand-in map has no controls or gestures, so they are ignored.
 */
public class BaiduMapOptions {

    public BaiduMapOptions zoomControlsEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions rotateGesturesEnabled(boolean enabled) {
        return this;
    }

    public BaiduMapOptions zoomGesturesEnabled(boolean enabled) {
        return this;
    }
}

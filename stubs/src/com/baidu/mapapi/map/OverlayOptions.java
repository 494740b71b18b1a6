// Stand-in for the Baidu map SDK's OverlayOptions: not the real library; written from this app's calls.
package com.baidu.mapapi.map;

/**
 * Describes an overlay; BaiduMap.addOverlay builds the overlay from it.
 */
public abstract class OverlayOptions {
    abstract Overlay createOverlay();
}

// Stand-in for the Baidu map SDK's Overlay: not the real library; written from this app's calls.
package com.baidu.mapapi.map;

/**
 * Something drawn on the map; it stays until remove().
 */
public abstract class Overlay {
    BaiduMap map;

    public void remove() {
        if (map != null) {
            map.removeOverlay(this);
            map = null;
        }
    }
}

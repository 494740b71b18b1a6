// Stand-in for the Baidu map SDK's Overlay: not the real library; written from this app's calls.
package com.baidu.mapapi.map;

/**
 * Something on the map; the stand-in keeps no overlays, so remove() has nothing to do.
 */
public abstract class Overlay {

    public void remove() {
    }
}

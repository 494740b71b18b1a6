// Stand-in for the Baidu map SDK's BitmapDescriptor: not the real library; written from this app's calls.
package com.baidu.mapapi.map;

/**
 * An image for a marker; nothing draws it, so the bitmap is not kept.
 */
public final class BitmapDescriptor {

    BitmapDescriptor() {
    }
}

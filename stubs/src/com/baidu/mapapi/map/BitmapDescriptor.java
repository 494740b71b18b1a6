// Stand-in for the Baidu map SDK's BitmapDescriptor: not the real library; written from this app's calls.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/**
 * An image for a marker.
 */
public final class BitmapDescriptor {
    final Bitmap bitmap;

    BitmapDescriptor(Bitmap bitmap) {
        this.bitmap = bitmap;
    }
}

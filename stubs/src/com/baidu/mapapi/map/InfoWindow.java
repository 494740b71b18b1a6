// Stand-in for the Baidu map SDK's InfoWindow: not the real library; written from this app's calls.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A view shown above a point of the map; yOffset moves it up (negative) or down, in pixels.
 */
public class InfoWindow {
    final View view;
    final LatLng position;
    final int yOffset;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
        this.position = position;
        this.yOffset = yOffset;
    }
}

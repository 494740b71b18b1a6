// Stand-in for the Baidu map SDK's InfoWindow: not the real library; written from this app's calls.
package com.baidu.mapapi.map;

import android.view.View;

import com.baidu.mapapi.model.LatLng;

/**
 * A view shown on the map; the stand-in does not place it, so position and yOffset are ignored.
 */
public class InfoWindow {
    final View view;

    public InfoWindow(View view, LatLng position, int yOffset) {
        this.view = view;
    }
}

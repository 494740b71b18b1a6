// Stand-in for the Baidu map SDK's MapStatusUpdateFactory: not the real library; written from this app's calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatusUpdateFactory {
    private MapStatusUpdateFactory() {
    }

    /**
     * Centre on latLng at the given zoom.
     */
    public static MapStatusUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new MapStatusUpdate(latLng, zoom);
    }
}

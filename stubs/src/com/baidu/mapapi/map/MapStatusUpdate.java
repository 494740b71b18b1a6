// Stand-in for the Baidu map SDK's MapStatusUpdate: not the real library; written from this app's calls.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

/**
 * A change of the camera, made by MapStatusUpdateFactory.
 */
public final class MapStatusUpdate {
    private final LatLng target;
    private final float zoom;

    MapStatusUpdate(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }

    MapStatus applyTo() {
        return new MapStatus(target, zoom);
    }
}

// Stand-in for the Baidu location SDK's BDLocation: not the real library; written from this app's calls.
package com.baidu.location;

/**
 * One fix handed out by LocationClient; on failure both coordinates are 0.
 */
public class BDLocation {
    private final double latitude;
    private final double longitude;

    BDLocation(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}

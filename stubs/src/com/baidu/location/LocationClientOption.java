// Stand-in for the Baidu location SDK's LocationClientOption: not the real library; written from this app's calls.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;

    /**
     * Whether the GPS provider is consulted.
     */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /**
     * Ignored: the stand-in hands on the platform's coordinates (WGS84) unconverted.
     */
    public void setCoorType(String coorType) {
    }

    /**
     * Ignored: there is one fix per start() (the app passes 0).
     */
    public void setScanSpan(int scanSpan) {
    }
}

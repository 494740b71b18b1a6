// Stand-in for the Baidu location SDK's LocationClientOption: not the real library; written from this app's calls.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String coorType;
    int scanSpan;

    /**
     * Whether the GPS provider is consulted.
     */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /**
     * Recorded only: the stand-in hands on the platform's coordinates (WGS84) unconverted.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /**
     * Below 1000 ms: one fix per start(); otherwise a fix every scanSpan ms until stop().
     */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}

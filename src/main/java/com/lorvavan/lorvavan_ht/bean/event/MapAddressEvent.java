/*
 * Carries one map pick: the address text plus its latitude and longitude. Only the constructor
 * sets the fields, so a posted event cannot be changed afterwards.
 */
package com.lorvavan.lorvavan_ht.bean.event;

/**
 * 地图选点结果: the chosen address and its coordinates.
 */
public class MapAddressEvent {
    private String address;
    private double lat;
    private double lng;

    public MapAddressEvent(String address, double lat, double lng) {
        this.address = address;
        this.lat = lat;
        this.lng = lng;
    }

    public String getAddress() {
        return address;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}

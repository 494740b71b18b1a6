package com.lorvavan.lorvavan_ht.bean;

/**
 * A place found on the map: title is its name, snippet its address.
 */
public class PoiItem {

    private String title;
    private String snippet;
    private double lat;
    private double lng;

    public PoiItem(String title, String snippet, double lat, double lng) {
        this.title = title;
        this.snippet = snippet;
        this.lat = lat;
        this.lng = lng;
    }

    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }
}

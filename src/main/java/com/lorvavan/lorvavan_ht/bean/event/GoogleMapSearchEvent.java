package com.lorvavan.lorvavan_ht.bean.event;

import com.lorvavan.lorvavan_ht.bean.PoiItem;

import java.util.List;

/**
 * Google map search results. The list is the poster's own list, not a copy.
 */
public class GoogleMapSearchEvent {
    private List<PoiItem> list;

    public GoogleMapSearchEvent(List<PoiItem> list) {
        this.list = list;
    }

    public List<PoiItem> getList() {
        return list;
    }
}

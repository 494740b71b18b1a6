/*
 * Pairs a PoiItem with a click flag; both fields are public, and isClick starts false.
 */
package com.lorvavan.lorvavan_ht.bean;

public class XPoiItem {
    public PoiItem poiItem;
    public boolean isClick;

    public PoiItem getPoiItem() {
        return poiItem;
    }

    public void setPoiItem(PoiItem poiItem) {
        this.poiItem = poiItem;
    }

    public boolean isClick() {
        return isClick;
    }

    public void setClick(boolean click) {
        isClick = click;
    }
}

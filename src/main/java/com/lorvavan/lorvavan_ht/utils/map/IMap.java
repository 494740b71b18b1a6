package com.lorvavan.lorvavan_ht.utils.map;

import com.google.android.gms.maps.model.LatLng;

/**
 * T is the map object type: what getMap returns and what showStationInfoWindow receives as marker.
 */
public interface IMap<T> {
    void createMap();
    /**
     * 获取map
     *
     * @return
     */
    T getMap();

    /**
     * 定位地图
     */
    void onLocationMap();

    /**
     * 移动地图
     *
     * @param latLng
     */
    void moveLatLng(LatLng latLng);

    /**
     * 设置可移动
     *
     * @param latitude
     * @param longitude
     */
    void setNowMaker(double latitude, double longitude);

    /**
     * 生命周期
     */
    void onDestroy();

    /**
     * 显示隐藏
     *
     * @param isShow
     */
    void isShow(boolean isShow);

    /**
     * 地图上画站点
     */
    void drawStationsOnMap();

    /**
     * 地图站点信息
     */
    void showStationInfoWindow(T marker);
}

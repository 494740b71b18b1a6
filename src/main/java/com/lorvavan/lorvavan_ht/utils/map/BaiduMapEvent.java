/*
 * Shows a Baidu map inside the activity's ll_baidu layout, gets one-shot location fixes, and
 * reverse-geocodes the map centre whenever a camera movement finishes. createMap must run first,
 * because it builds the map view, the BaiduMap, the geocoder and the status listener that every
 * later call uses. When a movement ends, the listener stores the centre in the inherited
 * mUserNowAt and calls setNowMaker, which passes the point to search. The geocoder answers
 * asynchronously in the listener set up by initGeoCoder; that handler replaces the single
 * nowMarker and opens an info window with the address. onLocationMap starts a fresh LocationClient
 * whose listener moves the camera to the fix, and onDestroy releases the client, geocoder and
 * view.
 */
package com.lorvavan.lorvavan_ht.utils.map;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BaiduMapOptions;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.google.android.gms.maps.model.LatLng;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.vondear.rxtool.RxImageTool;
import com.vondear.rxtool.view.RxToast;

public class BaiduMapEvent extends MapFactory {
    /**
     * Created in createMap and destroyed and nulled in onDestroy; several callbacks test it for
     * null to detect teardown.
     */
    private TextureMapView mapView;
    private BaiduMap baiduMap;
    /**
     * Replaced on every onLocationMap call; the previous client is unregistered and stopped first.
     */
    private LocationClient locationClient;
    private MyLocationListener locationListener;
    private BaseActivity activity;
    private GeoCoder geoCoder;

    public BaiduMapEvent(BaseActivity activity) {
        super(activity);
        this.activity = activity;
        setEnum(MapEnum.BAIDU);
    }

    @Override
    public void createMap() {
        BaiduMapOptions baiduMapOptions = new BaiduMapOptions();
        baiduMapOptions.zoomControlsEnabled(false);//设置隐藏缩放控件
        baiduMapOptions.rotateGesturesEnabled(false);//设置禁用旋转手势
        baiduMapOptions.zoomGesturesEnabled(true);//设置是否允许缩放手势
        mapView = new TextureMapView(activity, baiduMapOptions);

        // The activity's layout must contain a LinearLayout with id ll_baidu, because the map view
        // is added to it with no null check.
        LinearLayout ll_baidu = activity.getWindow().getDecorView().findViewById(R.id.ll_baidu);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        ll_baidu.addView(mapView, layoutParams);
        if (mapView == null) {
            return;
        }
        // The geocoder has to exist before any map status change, because search dereferences
        // geoCoder straight away.
        initGeoCoder();
        baiduMap = mapView.getMap();
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapStatusChangeListener(new BaiduMap.OnMapStatusChangeListener() {
            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

            }

            @Override
            public void onMapStatusChange(MapStatus mapStatus) {

            }

            @Override
            public void onMapStatusChangeFinish(MapStatus mapStatus) {
                // mapView is null after onDestroy, so a status callback that arrives late does
                // nothing.
                com.baidu.mapapi.model.LatLng latLng = mapView == null ? null : mapStatus.target;
                if (latLng == null) return;
                // The centre is stored first: setNowMaker ignores the call while mUserNowAt is
                // null, and the geocode callback reads mUserNowAt to place the marker.
                mUserNowAt = latLng;
                setNowMaker(latLng.latitude, latLng.longitude);
            }
        });
        checkPression();
    }

    @Override
    public Object getMap() {
        // Returns the TextureMapView itself, not the BaiduMap obtained from it.
        return mapView;
    }

    @Override
    public void onLocationMap() {
        // Both fine and coarse permission are required; if either one is missing, an error toast
        // is shown and nothing starts.
        if (ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            RxToast.error(activity, activity.getString(R.string.error_location));
            return;
        }
        // mapView is null before createMap and after onDestroy; either way no client is started.
        if (mapView == null) return;
        baiduMap.setMyLocationEnabled(true);
        // A client from an earlier call is released before it is replaced.
        if (locationClient != null) {
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
        }
        //声明LocationClient类
        try {
            // The application context is used, so the client does not hold the activity; if
            // construction throws, the method returns without starting a client.
            locationClient = new LocationClient(activity.getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        //配置定位SDK参数
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true); // 打开gps
        // Asks for GCJ-02 coordinates, so fixes arrive in that datum and are fed to the map as
        // they are.
        option.setCoorType("GCJ02"); // 设置坐标类型
        // A scan span of 0 requests a single fix rather than periodic updates, so each
        // onLocationMap call yields one camera move.
        option.setScanSpan(0);


        locationClient.setLocOption(option);
        //注册监听函数
        locationListener = new MyLocationListener();
        locationClient.registerLocationListener(locationListener);
        // The fix is delivered asynchronously to MyLocationListener.onReceiveLocation.
        locationClient.start();
    }

    @Override
    public void moveLatLng(LatLng latLng) {
        // Latitude and longitude are copied unchanged from the Google LatLng into a Baidu LatLng,
        // with no datum conversion.
        com.baidu.mapapi.model.LatLng latLng1 = new com.baidu.mapapi.model.LatLng(latLng.latitude, latLng.longitude);
        // Animates to the point at a fixed zoom of 14, the same level used for location fixes.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng1, 14));
    }

    /**
     * Turns each location fix into the current position and centres the map on it.
     */
    private class MyLocationListener extends BDAbstractLocationListener {
        @Override
        public void onReceiveLocation(BDLocation bdLocation) {
            double latitude = bdLocation.getLatitude();
            double longitude = bdLocation.getLongitude();
            // mUserNowAt is stored as a Baidu LatLng; the cast on the next line and the cast in
            // the geocode callback both rely on this type.
            mUserNowAt = new com.baidu.mapapi.model.LatLng(latitude, longitude);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom((com.baidu.mapapi.model.LatLng) mUserNowAt, 14));
        }
    }

    @Override
    public void setNowMaker(double latitude, double longitude) {
        // Only checks that some position has been recorded; the point geocoded is the one passed
        // in, not mUserNowAt.
        if (mUserNowAt != null)
            search(new com.baidu.mapapi.model.LatLng(latitude, longitude));
    }

    @Override
    public void drawStationsOnMap() {

    }

    @Override
    public void showStationInfoWindow(Object marker) {

    }

    /**
     * Unregister and stop the location client before dropping it, destroy the geocoder, then turn
     * the location layer off, and destroy the map view last. Fields are nulled so later callbacks hit their null
     * checks.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (locationClient != null) {
            // 取消监听sdk广播
            locationClient.unRegisterLocationListener(locationListener);
            locationClient.stop();
            locationClient = null;
        }
        if (geoCoder != null) {
            geoCoder.destroy();
            geoCoder = null;
        }
        if (baiduMap != null) {
            // 关闭定位图层
            baiduMap.setMyLocationEnabled(false);
        }

        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }

    }

    @Override
    public void isShow(boolean show) {
        // Valid only between createMap and onDestroy, because mapView is dereferenced without a
        // check.
        mapView.setVisibility(show ? View.VISIBLE : View.INVISIBLE);
    }

    private void initGeoCoder() {
        geoCoder = GeoCoder.newInstance();
        // The reverse-geocode handler always draws the marker at mUserNowAt, not at the location
        // inside the result.
        geoCoder.setOnGetGeoCodeResultListener(new OnGetGeoCoderResultListener() {
            /**
             * 反地理编码查询结果回调函数
             *
             * @param result 反地理编码查询结果
             */
            @Override
            public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
                // Removes the previous marker so that at most one position marker is on the map.
                if (nowMarker != null) ((Marker) nowMarker).remove();//去除搜索的图标
                com.baidu.mapapi.model.LatLng nowAt = (com.baidu.mapapi.model.LatLng) mUserNowAt;
                // On a null or failed result a plain marker without title or info window is
                // placed, so the position is still shown.
                if (result == null || result.equals("") || result.error != SearchResult.ERRORNO.NO_ERROR) {
                    nowMarker = baiduMap.addOverlay(new MarkerOptions()
                            .position(new com.baidu.mapapi.model.LatLng(nowAt.latitude, nowAt.longitude))
                            .icon(BitmapDescriptorFactory.fromBitmap(getLocationBitmap(R.mipmap.icon_move_location))));
                    return;
                }

                ReverseGeoCodeResult.AddressComponent addressDetail = result.getAddressDetail();
                // Parts are joined in the order country, province, city, street, street number,
                // town, with no separators; for example A, B, C, D, E and F become ABCDEF.
                String address = addressDetail.countryName + addressDetail.province + addressDetail.city + addressDetail.street + addressDetail.streetNumber + addressDetail.town;


                nowMarker = baiduMap.addOverlay(new MarkerOptions().title(address)
                        .position(new com.baidu.mapapi.model.LatLng(nowAt.latitude, nowAt.longitude))
                        .icon(BitmapDescriptorFactory.fromBitmap(getLocationBitmap(R.mipmap.icon_move_location))));
                //创建InfoWindow展示的view
                TextView textView = new TextView(activity);
                textView.setTextSize(12);
                textView.setPadding(RxImageTool.dp2px(10), RxImageTool.dp2px(8), RxImageTool.dp2px(10), RxImageTool.dp2px(8));
                textView.setBackgroundResource(R.drawable.white_round_bg);
                textView.setText(address);

                //创建InfoWindow
                InfoWindow infoWindow = new InfoWindow(textView, nowAt, -100);
                //显示InfoWindow
                baiduMap.showInfoWindow(infoWindow);

            }

            /**
             * 地理编码查询结果回调函数
             *
             * @param result 地址编码查询结查
             */
            @Override
            public void onGetGeoCodeResult(GeoCodeResult result) {

            }
        });
    }

    private void search(com.baidu.mapapi.model.LatLng mLatLng) {
        // 搜索反编码 对象
        ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(mLatLng).pageNum(0).pageSize(100);
        // Asynchronous; the result comes back in the listener registered in initGeoCoder.
        geoCoder.reverseGeoCode(reverseGeoCodeOption);
    }
}

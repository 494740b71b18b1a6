// Stand-in for the Baidu search SDK's GeoCoder: not the real library; written from this app's calls.
// Reverse geocoding hands on to android.location.Geocoder (on a worker thread); the answer reaches the
// listener on the main thread.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

import java.util.List;
import java.util.Locale;

public class GeoCoder {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // null when no application is running
    private final Geocoder geocoder;
    private volatile OnGetGeoCoderResultListener listener;

    private GeoCoder() {
        Context context = application();
        geocoder = context == null ? null : new Geocoder(context, Locale.getDefault());
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** Lookups still under way then reach no listener. */
    public void destroy() {
        listener = null;
    }

    /**
     * Starts the lookup of option's point; false when there is nothing to look up.
     */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (option == null || option.location == null) return false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ReverseGeoCodeResult result = lookUp(option);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        OnGetGeoCoderResultListener l = listener;
                        if (l != null) l.onGetReverseGeoCodeResult(result);
                    }
                });
            }
        }, "GeoCoder").start();
        return true;
    }

    private ReverseGeoCodeResult lookUp(ReverseGeoCodeOption option) {
        ReverseGeoCodeResult result = new ReverseGeoCodeResult();
        if (geocoder == null || !Geocoder.isPresent()) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
            return result;
        }
        List<Address> list;
        try {
            list = geocoder.getFromLocation(option.location.latitude, option.location.longitude, 1);
        } catch (Exception e) {
            result.error = SearchResult.ERRORNO.NETWORK_ERROR;
            return result;
        }
        if (list == null || list.isEmpty()) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
            return result;
        }
        Address a = list.get(0);
        ReverseGeoCodeResult.AddressComponent c = new ReverseGeoCodeResult.AddressComponent();
        c.countryName = text(a.getCountryName());
        c.province = text(a.getAdminArea());
        c.city = text(a.getLocality() != null ? a.getLocality() : a.getSubAdminArea());
        c.street = text(a.getThoroughfare());
        c.streetNumber = text(a.getSubThoroughfare());
        c.town = text(a.getSubLocality());
        result.addressDetail = c;
        result.error = SearchResult.ERRORNO.NO_ERROR;
        return result;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    // The real SDK takes its context from its initializer, which this app never calls; the running
    // application is used instead.
    private static Context application() {
        try {
            return (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}

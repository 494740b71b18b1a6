package com.lorvavan.lorvavan_ht.utils.map;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.location.LocationManager;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.vondear.rxtool.view.RxToast;

import java.util.List;

/**
 * Common base of the Baidu and Google maps: the current marker and position
 * (each map's own types, hence Object), location permission, GPS state and the marker bitmap.
 * The map work itself (every IMap method but onDestroy) is left to the subclasses.
 */
public abstract class MapFactory implements IMap<Object> {

    public enum MapEnum {
        BAIDU, GOOGLE
    }

    /**
     * Request code of the location settings screen; the activity locates again on its result.
     */
    public static final int LOCATION_GPS_CODE = 1001;

    /**
     * The marker on the map (com.baidu.mapapi.map.Marker or com.google.android.gms.maps.model.Marker).
     */
    public Object nowMarker;
    /**
     * The current position (com.baidu.mapapi.model.LatLng or com.google.android.gms.maps.model.LatLng).
     */
    public Object mUserNowAt;

    private BaseActivity activity;

    public MapFactory(BaseActivity activity) {
        this.activity = activity;
    }

    public void setEnum(MapEnum mapEnum) {
    }

    /**
     * @return true when the GPS or the network location provider is enabled
     */
    public static boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) return false;
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /**
     * Opens the system location settings; the activity gets LOCATION_GPS_CODE back.
     */
    public void openGPS() {
        if (activity == null) return;
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        activity.startActivityForResult(intent, LOCATION_GPS_CODE);
    }

    /**
     * Asks for the location permissions and locates once they are granted.
     */
    public void checkPression() {
        if (activity == null) return;
        final BaseActivity context = activity;
        XXPermissions.with(context).permission(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION).request(new OnPermissionCallback() {
            @Override
            public void onGranted(List<String> permissions, boolean all) {
                // The map may be gone by the time the answer comes.
                if (activity != null) onLocationMap();
            }

            @Override
            public void onDenied(List<String> permissions, boolean never) {
                RxToast.error(context, context.getString(R.string.error_location));
            }
        });
    }

    /**
     * Bitmap of a drawable or mipmap resource (non-bitmap drawables are drawn at their own size).
     */
    public Bitmap getLocationBitmap(int resId) {
        Drawable drawable = ContextCompat.getDrawable(activity, resId);
        if (drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap() != null) {
            return ((BitmapDrawable) drawable).getBitmap();
        }
        int width = Math.max(1, drawable == null ? 1 : drawable.getIntrinsicWidth());
        int height = Math.max(1, drawable == null ? 1 : drawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        if (drawable != null) {
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }

    /**
     * Drops the marker, the position and the activity.
     */
    @Override
    public void onDestroy() {
        nowMarker = null;
        mUserNowAt = null;
        activity = null;
    }
}

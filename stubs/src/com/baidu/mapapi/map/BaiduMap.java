// Stand-in for the Baidu map SDK's BaiduMap: not the real library; written from this app's calls.
// It keeps the map's state (camera, overlays, info window); TextureMapView draws it.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    /**
     * Camera changes. Start is reported when a change begins; change and finish when it has been
     * applied (a moment later, on the main thread, as at the end of an animation).
     */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    // reason passed to onMapStatusChangeStart for a change made by the app's code
    private static final int REASON_DEVELOPER_ANIMATION = 3;

    private final TextureMapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Overlay> overlays = new ArrayList<>();
    // the map opens over Beijing at city level
    private MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12f);
    private OnMapStatusChangeListener statusListener;
    private InfoWindow infoWindow;
    private boolean myLocationEnabled;
    private boolean destroyed;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    /**
     * Turns the my-location layer on or off (nothing is drawn for it by the stand-in).
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /**
     * Moves the camera; the listener hears start now and change/finish once the move is applied.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null || destroyed) return;
        final MapStatus next = update.applyTo(status);
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChangeStart(status, REASON_DEVELOPER_ANIMATION);
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (destroyed) return;
                status = next;
                view.requestLayout();
                view.invalidate();
                if (statusListener != null) {
                    statusListener.onMapStatusChange(next);
                    statusListener.onMapStatusChangeFinish(next);
                }
            }
        });
    }

    public Overlay addOverlay(OverlayOptions options) {
        if (options == null || destroyed) return null;
        Overlay overlay = options.createOverlay();
        overlay.map = this;
        overlays.add(overlay);
        view.invalidate();
        return overlay;
    }

    /**
     * Shows the window's view above its point, replacing the window shown before.
     */
    public void showInfoWindow(InfoWindow window) {
        if (destroyed) return;
        if (infoWindow != null) view.removeView(infoWindow.view);
        infoWindow = window;
        if (window != null && window.view != null) {
            if (window.view.getParent() != null) ((ViewGroup) window.view.getParent()).removeView(window.view);
            view.addView(window.view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
        view.invalidate();
    }

    MapStatus status() {
        return status;
    }

    List<Overlay> overlays() {
        return overlays;
    }

    InfoWindow infoWindow() {
        return infoWindow;
    }

    void destroy() {
        destroyed = true;
        overlays.clear();
        infoWindow = null;
        statusListener = null;
    }
}

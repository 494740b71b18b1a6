// Stand-in for the Baidu map SDK's BaiduMap: not the real library; written from this app's calls.
// It reports camera moves to the app and puts the shown info window's view into TextureMapView.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

public class BaiduMap {

    /**
     * Camera changes. Change and finish are reported when a change has been applied (a moment
     * later, on the main thread, as at the end of an animation); start is not reported.
     */
    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);

        void onMapStatusChangeStart(MapStatus status, int reason);

        void onMapStatusChange(MapStatus status);

        void onMapStatusChangeFinish(MapStatus status);
    }

    private final TextureMapView view;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnMapStatusChangeListener statusListener;
    private InfoWindow infoWindow;

    BaiduMap(TextureMapView view) {
        this.view = view;
    }

    /**
     * The my-location layer; the stand-in has none, so this is ignored.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener listener) {
        statusListener = listener;
    }

    /**
     * Moves the camera; the listener hears change/finish once the move is applied.
     */
    public void animateMapStatus(MapStatusUpdate update) {
        if (update == null) return;
        final MapStatus next = update.applyTo();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (statusListener != null) {
                    statusListener.onMapStatusChange(next);
                    statusListener.onMapStatusChangeFinish(next);
                }
            }
        });
    }

    /**
     * Builds the overlay; nothing draws it, the app keeps it.
     */
    public Overlay addOverlay(OverlayOptions options) {
        return options == null ? null : options.createOverlay();
    }

    /**
     * Adds the window's view to the map view, replacing the window shown before.
     */
    public void showInfoWindow(InfoWindow window) {
        if (infoWindow != null) view.removeView(infoWindow.view);
        infoWindow = window;
        if (window != null && window.view != null) {
            view.addView(window.view, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT));
        }
    }

    void destroy() {
        statusListener = null;
    }
}

// Stand-in for the Baidu map SDK's TextureMapView: not the real library; written from this app's calls.
// A plain FrameLayout instead of the map renderer: no tiles; it draws the markers of its BaiduMap at
// their Web-Mercator positions around the camera centre and places the info window's view above its point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.view.View;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map;
    private final BaiduMapOptions options;

    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context);
        this.options = options == null ? new BaiduMapOptions() : options;
        this.map = new BaiduMap(this);
        setBackgroundColor(0xFFF2EFE9);
        setWillNotDraw(false);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
        map.destroy();
        removeAllViews();
    }

    // Screen position of a point: 256 * 2^zoom pixels around the world, relative to the centre.
    private PointF toScreen(LatLng p) {
        MapStatus s = map.status();
        double scale = 256 * Math.pow(2, s.zoom);
        float x = (float) (getWidth() / 2.0 + (worldX(p.longitude) - worldX(s.target.longitude)) * scale);
        float y = (float) (getHeight() / 2.0 + (worldY(p.latitude) - worldY(s.target.latitude)) * scale);
        return new PointF(x, y);
    }

    private static double worldX(double lng) {
        return (lng + 180) / 360;
    }

    private static double worldY(double lat) {
        double sin = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Overlay o : map.overlays()) {
            if (!(o instanceof Marker) || ((Marker) o).icon == null) continue;
            Bitmap b = ((Marker) o).icon.bitmap;
            PointF p = toScreen(((Marker) o).getPosition());
            canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight(), null);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        InfoWindow w = map.infoWindow();
        if (w == null || w.view == null || w.view.getParent() != this || w.position == null) return;
        View v = w.view;
        PointF p = toScreen(w.position);
        int l = Math.round(p.x - v.getMeasuredWidth() / 2f);
        int t = Math.round(p.y - v.getMeasuredHeight() + w.yOffset);
        v.layout(l, t, l + v.getMeasuredWidth(), t + v.getMeasuredHeight());
    }
}

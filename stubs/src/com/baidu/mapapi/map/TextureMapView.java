// Stand-in for the Baidu map SDK's TextureMapView: not the real library; written from this app's calls.
// A plain FrameLayout instead of the map renderer: it draws nothing; the shown info window's view is its child.
package com.baidu.mapapi.map;

import android.content.Context;
import android.widget.FrameLayout;

public class TextureMapView extends FrameLayout {
    private final BaiduMap map;

    public TextureMapView(Context context, BaiduMapOptions options) {
        super(context);
        this.map = new BaiduMap(this);
    }

    public BaiduMap getMap() {
        return map;
    }

    public void onDestroy() {
        map.destroy();
        removeAllViews();
    }
}

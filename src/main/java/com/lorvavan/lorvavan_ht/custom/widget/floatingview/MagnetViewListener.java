/*
 * Callbacks a FloatingMagnetView gives when it is removed and when tapped.
 */
package com.lorvavan.lorvavan_ht.custom.widget.floatingview;

import android.view.MotionEvent;

public interface MagnetViewListener {
    /**
     * 回调该Magnet是否被删除
     */
    void onRemove(FloatingMagnetView magnetView);

    /**
     * 回调点击事件
     */
    void onClick(MotionEvent event);
}

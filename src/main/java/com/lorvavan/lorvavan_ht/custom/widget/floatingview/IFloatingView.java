/*
 * Contract for a floating window: show, hide, set visibility, expose its View, take click
 * listeners.
 */
package com.lorvavan.lorvavan_ht.custom.widget.floatingview;

import android.view.View;

public interface IFloatingView {
    // 展示
    void show();
    // 隐藏
    void hide();
    // 设置是否显示
    void setShow(boolean show);
    // 获取整个View
    View getView();

    // 对外暴露的点击事件监听器
    void setOnClickListener(DkFloatingView.ViewClickListener listener);
}

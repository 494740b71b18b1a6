/*
 * Keeps one lazily created instance that builds a floating window from a fixed layout and opens an
 * environment popup at the bottom of the screen when it is tapped. The show, hide and setShow
 * calls all go through FloatWindow.get(), so initEnvFloatingView must run first. The quick-entry
 * flag is stored through UserConfig, and startUp turns it on before showing the window.
 */
package com.lorvavan.lorvavan_ht.custom.widget;

import android.app.Application;
import android.content.Context;
import android.view.Gravity;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.custom.widget.floatingview.DkFloatingView;
import com.lorvavan.lorvavan_ht.custom.widget.floatingview.FloatWindow;
import com.lorvavan.lorvavan_ht.ui.pop.EnvironmentPop;

public class FloatingEnvMix {

    private static FloatingEnvMix instance;

    public static FloatingEnvMix getInstance() {
        if (instance == null) {
            // Created on the first call only; each later call returns this same object.
            instance = new FloatingEnvMix();
        }
        return instance;
    }

    FloatWindow.Builder fixedControlsBuilder;

    public void initEnvFloatingView(Application application) {
        //构建浮窗
        FloatWindow.with(application)
                .setLayoutId(R.layout.capture_float_view_layout).build();
        // The listener is set on the window that build() just created.
        FloatWindow.get().setOnClickListener(new DkFloatingView.ViewClickListener() {
            @Override
            public void onClick(int feaType) {
                // The popup uses the floating view's own context, not the Application passed to
                // init.
                if (FloatWindow.get() != null && FloatWindow.get().getView() != null)
                    new EnvironmentPop(FloatWindow.get().getView().getContext()).setPopupGravity(Gravity.BOTTOM).showPopupWindow();
            }
        });


    }




    //    设置是否显示抓取浮窗
    public void setFloatShow(Boolean show) {
        // Unboxing a null Boolean here throws NullPointerException.
        FloatWindow.get().setShow(show);
    }

    //    显示抓取浮窗
    public void showFloatView() {
        FloatWindow.get().show();
    }

    //    隐藏抓取浮窗
    public void hideFloatView() {
        FloatWindow.get().hide();
    }

    public void setQuickEntry(Context context, Boolean quickEntry) {
        UserConfig.setQuickEntry(context, quickEntry);
    }

    public Boolean getQuickEntry(Context context) {
        return UserConfig.getQuickEntry(context);
    }

    //启动设置
    public void startUp(Context context) {
        // The flag is saved before the window is shown.
        setQuickEntry(context, true);//开启快速入口
        showFloatView();//显示浮窗
    }

}

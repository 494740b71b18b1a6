/*
 * Keeps a view's height in step with the visible window as the soft keyboard opens and closes.
 * Each instance hooks a global-layout listener on its view and measures the visible display frame
 * on each pass. Only when that height has changed does it set the view's height: the visible
 * height while the keyboard is up, or the root height minus the navigation bar when it is down,
 * each plus the status-bar offset. The static helpers detect and measure the navigation bar,
 * partly by reflection on hidden platform classes.
 */
package com.lorvavan.lorvavan_ht.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Method;

public class AndroidBug5497Workaround {
 
    // To use this class, simply invoke assistActivity() on an Activity that already has its content view set.
 
    public static void assistActivity (Activity activity) {
        // Any exception from construction, such as a missing content view, is printed and dropped.
        // The two-argument form lets it propagate.
        try {
            new AndroidBug5497Workaround(activity);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Resizes the given group itself rather than the first child of the content view.
     */
    public static void  assistActivity(Activity activity,ViewGroup viewGroup){
     new AndroidBug5497Workaround(activity,viewGroup);
    }


    private View mChildOfContent;
    /**
     * Starts at 0, so the first layout pass with a visible frame always resizes.
     */
    private int usableHeightPrevious;
    private Activity activity;
    private boolean isRootContentView = false;
    private AndroidBug5497Workaround(Activity activity) {
        this.activity = activity;
        isRootContentView = false;
        FrameLayout content = activity.findViewById(android.R.id.content);
        // The first child of the content frame is resized, or the frame itself when it has no
        // child yet.
        mChildOfContent = content.getChildAt(0);
        if(mChildOfContent == null){
            mChildOfContent =activity.findViewById(android.R.id.content);

        }

        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        // One LayoutParams object is captured here, and its height is changed in place on every
        // resize.
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }

    private   AndroidBug5497Workaround(Activity activity,ViewGroup viewGroup) {
        this.activity = activity;
        isRootContentView = true;
        mChildOfContent = viewGroup;
        mChildOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
        frameLayoutParams = mChildOfContent.getLayoutParams();
    }
    ViewGroup.LayoutParams frameLayoutParams ;

    private void possiblyResizeChildOfContent() {
        int usableHeightNow = computeUsableHeight();
        // This change check stops a loop: requestLayout below triggers another global layout,
        // which then finds the same height and does nothing.
        if (usableHeightNow != usableHeightPrevious) {
            // Example with a root height of 1920: usable 1000 gives a diff of 920, which is above
            // 320, so the keyboard counts as up and height = status bar + 1000. Usable 1850 gives
            // a diff of 70, so the keyboard counts as down and height = status bar + 1920 -
            // navigation bar.
            int rootViewHeight = mChildOfContent.getRootView().getHeight();
            // 兼容性判断
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                // Before KitKat, the visible frame's top (the status-bar height) is taken off the
                // root height.
                Rect r = new Rect();
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                decorView.getWindowVisibleDisplayFrame(r);
                //减去状态栏高度
                rootViewHeight -= r.top;
            }

            //键盘高度
            int heightDiff = rootViewHeight - usableHeightNow;
            //判断大于屏幕高度的1/6即可知道是否有软键盘弹出
            if (Math.abs(heightDiff) > rootViewHeight / 6) {
                //说明键盘是弹出状态
                frameLayoutParams.height = statusBarHeight(activity) + usableHeightNow;
            } else {
                //说明键盘是隐藏状态
                frameLayoutParams.height = statusBarHeight(activity) + rootViewHeight - getBottomStatusHeight(activity);
            }
            mChildOfContent.setLayoutParams(frameLayoutParams);
            mChildOfContent.requestLayout();
            Log.i("min77", "computeUsableHeight 刷新" + " rootViewHeight = " + rootViewHeight + " ,frameLayoutParams.height = " + frameLayoutParams.height + " , usableHeightPrevious = " + usableHeightPrevious );
            usableHeightPrevious = usableHeightNow;
        }
    }
 
    /**
     * Bottom minus top of the visible frame, which leaves out the status bar and anything covering
     * the window, such as the keyboard.
     */
    private int computeUsableHeight() {
        Rect r = new Rect();
        mChildOfContent.getWindowVisibleDisplayFrame(r);
        Log.i("min77", "computeUsableHeight " + " = " + (r.bottom - r.top));
        return (r.bottom - r.top);
    }

    /**
     * @return 0 ,则说明没有 底部的虚拟键盘栏  / 大于0 说明底部虚拟键盘栏的高度
     */
    public static int getBottomStatusHeight(Context context) {
        // Real display height minus the app's display height, for example 2340 - 2214 = 126. It is
        // 0 when no navigation bar is reported.
        boolean isNavMenu = checkNavigationBarShow(context);
        if (isNavMenu) {
            int totalHeight =getDpi(context);//屏幕高度

            int contentHeight = getScreenHeight(context);//屏幕高度

            return totalHeight - contentHeight;
        }
        return 0;
    }

    /**
     * 获取content的高度
     */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }


    /**
     * 获取状态栏高度
     */
    public static int statusBarHeight(Activity context) {
        Rect frame = new Rect();
        context.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        return frame.top;
    }

    /**
     * 检查是否存在虚拟键盘栏
     */
    public static boolean checkNavigationBarShow(Context context) {
        boolean show = false;
        Resources resources = context.getResources();
        // Starts from the framework's config_showNavigationBar value. The qemu.hw.mainkeys
        // property "1", or a navigationbar_is_min setting of 1, then hides the bar, and "0" shows
        // it. Any reflection failure keeps the config value.
        int id = resources.getIdentifier("config_showNavigationBar", "bool", "android");
        if (id > 0) {
            show = resources.getBoolean(id);
        }
        try {
            @SuppressLint("PrivateApi") Class systemPropertiesClass = Class.forName("android.os.SystemProperties");
            Method m = systemPropertiesClass.getMethod("get", String.class);
            String navBarOverride = (String) m.invoke(systemPropertiesClass, "qemu.hw.mainkeys");

            // Check our overrides
            int navMinFlag = 0;
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                navMinFlag = Settings.System.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            } else {
                navMinFlag = Settings.Global.getInt(context.getContentResolver(), "navigationbar_is_min", 0);
            }

            if ("1".equals(navBarOverride) || 1 == navMinFlag) {
                show = false;
            } else if ("0".equals(navBarOverride)) {
                show = true;
            }
        } catch (Exception e) {
        }

        return show;
    }

    /**
     * 获取屏幕原始尺寸高度，包括虚拟功能键高度
     */
    public static int getDpi(Context context) {
        // getRealMetrics is called by reflection. The height it gives includes the navigation bar,
        // and any failure leaves the result at 0.
        int dpi = 0;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        @SuppressWarnings("rawtypes")
        Class c;
        try {
            c = Class.forName("android.view.Display");
            @SuppressWarnings("unchecked")
            Method method = c.getMethod("getRealMetrics", DisplayMetrics.class);
            method.invoke(display, displayMetrics);
            dpi = displayMetrics.heightPixels;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return dpi;
    }

}

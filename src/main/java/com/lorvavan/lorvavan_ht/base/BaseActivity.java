/*
 * Base for the app's activities: onCreate locks portrait, applies the status bar style, registers
 * the activity with RxActivityTool, sets the subclass layout, and then calls initView and init in
 * that order. It also pins text to a font scale of 1 and, on API 26 and above, wraps the base
 * context with the stored language. It hides the soft keyboard when a touch lands outside a
 * focused EditText and shows or hides the floating widget on each onStart. Helpers send the user
 * back to login when the session has expired and toggle a LoadView together with view
 * clickability.
 */
package com.lorvavan.lorvavan_ht.base;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.gyf.immersionbar.ImmersionBar;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.lorvavan.lorvavan_ht.custom.widget.FloatingEnvMix;
import com.lorvavan.lorvavan_ht.presenter.LoginPresenter;
import com.lorvavan.lorvavan_ht.ui.login.LoginCodeActivity;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxTool;
import com.vondear.rxtool.interfaces.OnSimpleListener;
import com.vondear.rxtool.view.RxToast;

import java.util.List;

/**
 * @Description: Activity基类
 */
public abstract class BaseActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //强制竖屏显示
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setStatusBarStyle();
        RxActivityTool.addActivity(this);
        // setContentView must come before initView so subclasses can look up views from
        // initLayout's layout.
        setContentView(initLayout());
        initView();
        init(savedInstanceState);
    }

    /**
     * 初始化布局文件ID
     *
     * @return layoutID
     */
    public abstract int initLayout();

    /**
     * 初始化view
     */
    public abstract void initView();

    /**
     * 初始化数据
     */
    public abstract void init(Bundle savedInstanceState);

    /**
     * 字体大小影响文本大小显示问题
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Any non-default font scale is replaced by a fresh Configuration with fontScale 1; for
        // example, a system scale of 1.3 is reset to 1, so text keeps its designed size.
        if (resources.getConfiguration().fontScale != 1) {//非默认值
            Configuration configuration = new Configuration();
            configuration.fontScale = 1;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }
        return resources;
    }


    @Override
    public void onConfigurationChanged(@NonNull Configuration newConfig) {
        // Reapplies the fixed font scale before the framework handles the new configuration.
        if (newConfig.fontScale != 1)//非默认值
            getResources();
        super.onConfigurationChanged(newConfig);
    }

    /**
     * 设置沉浸式状态栏
     * 默认为浅色，根据需求可重写
     */
    public void setStatusBarStyle() {
        // Subclasses override this to change the style; it runs before setContentView in onCreate.
        ImmersionBar.with(this)
                .transparentStatusBar()//设置透明状态栏
                .statusBarDarkFont(true)
                .init();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Below API 26 the base context is passed unwrapped. From API 26, BaseApplication.init
        // returns a context carrying the stored language locale, or the same context when no
        // language is stored yet.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            super.attachBaseContext(newBase);
        } else {
            super.attachBaseContext(BaseApplication.init(newBase));
        }

    }

    @Override
    public void onBackPressed() {
        // Finishes through RxActivityTool, which registered this activity in onCreate, instead of
        // the default back handling.
        RxActivityTool.finishActivity(this);
    }

    /**
     * 解决键盘与控件的冲突
     *
     * @param ev 事件
     * @return 布尔值
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only ACTION_DOWN is checked, and the event is always passed to super, so the touch still
        // reaches its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null && getCurrentFocus().getWindowToken() != null) {
                View v = getCurrentFocus();
                if (isShouldHideKeyboard(v, ev)) {
                    if (v.getWindowToken() != null) {
                        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                        imm.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘
     *
     * @param v     当前获得焦点的view
     * @param event 触摸事件
     * @return 是否隐藏键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText can trigger hiding. Example: an EditText at screen left 100 and
        // top 200, 300 wide and 50 high, gives right 400 and bottom 250. A touch at (150, 220) is
        // inside and keeps the keyboard; a touch at (50, 220) is outside and hides it. The bounds
        // are strict, so a touch exactly on x = 100 counts as outside.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationOnScreen(l);
            int left = l[0];
            int top = l[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getRawX() > left && event.getRawX() < right
                    && event.getRawY() > top && event.getRawY() < bottom);
        }
        return false;
    }

    public void expiredUserInfo() {
        RxToast.error(this, getString(R.string.error_expires_information));
        // The logout, the closing of every tracked activity and the jump to LoginCodeActivity run
        // 500 ms later, after the toast has been shown.
        RxTool.delayToDo(500, new OnSimpleListener() {
            @Override
            public void doSomething() {
                LoginPresenter.setOutLogin();
                RxActivityTool.finishAllActivity();
                RxActivityTool.skipActivity(BaseActivity.this, LoginCodeActivity.class);
            }
        });
    }

    public void startLoading(LoadView loadView, List<View> list) {
        // The isStart check makes repeated calls harmless. Views are disabled only when the loader
        // actually starts, and stopLoading re-enables them only when it actually stops.
        if (loadView != null && !loadView.isStart()) {
            loadView.start();
            if (list != null) {
                for (View view : list) {
                    view.setClickable(false);
                }
            }
        }
    }

    public void stopLoading(LoadView loadView, List<View> list) {
        if (loadView != null && loadView.isStart()) {
            loadView.stop();
            if (list != null) {
                for (View view : list) {
                    view.setClickable(true);
                }
            }
        }
    }

    @Override
    protected void onStart() {
        // Runs on every start, before super.onStart, so the floating widget follows
        // getQuickEntry's answer each time a screen becomes visible.
        showCaptureWidget();
        super.onStart();
    }

    /**
     * 初始化悬浮球
     */
    private void showCaptureWidget() {
        try {
            FloatingEnvMix floatingEnv = FloatingEnvMix.getInstance();
            if (floatingEnv.getQuickEntry(this)) {
                floatingEnv.setFloatShow(true);
            } else {

                floatingEnv.setFloatShow(false);
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so they cannot stop the activity from starting.
            e.printStackTrace();
        }
    }
}

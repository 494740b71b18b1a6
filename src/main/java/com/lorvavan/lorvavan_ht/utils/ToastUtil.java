/*
 * Shows short centered toasts that use a custom ToastView with a message and an image code, plus
 * an error dialog with a single confirm button. Each showToast call builds a fresh Toast and
 * ToastView and stores them in static fields, replacing the previous ones. The three shortcuts use
 * the application context, so they need no Activity.
 */
package com.lorvavan.lorvavan_ht.utils;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseApplication;
import com.lorvavan.lorvavan_ht.custom.dialog.BaseDialog;
import com.lorvavan.lorvavan_ht.custom.view.ToastView;

public class ToastUtil {

    /**
     * Most recent toast and its view, overwritten by every showToast call; an earlier toast is not
     * cancelled when a new one is shown.
     */
    private static Toast mToast = null;
    private static ToastView mToastView = null;

    public static void showToast(String msg, int duration, int img, Context context) {

        // The same text is also set on the ToastView, which replaces the toast's default view
        // below.
        mToast = Toast.makeText(context, msg, duration);

        mToastView = new ToastView(context);
        mToastView.setText(msg);
        mToastView.setImage(img);

        mToast.setDuration(duration);
        mToast.setView(mToastView);
        mToast.setGravity(Gravity.CENTER, 0, 0);
        mToast.getView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);//全屏状态image隐藏
        mToast.show();

    }

    public static void success(String msg) {
        showToast(msg, Toast.LENGTH_SHORT, 1, BaseApplication.getApplication());
    }

    public static void error(String msg) {
        showToast(msg, Toast.LENGTH_SHORT, 2, BaseApplication.getApplication());
    }
    public static void normal(String msg) {
        showToast(msg, Toast.LENGTH_SHORT, 0, BaseApplication.getApplication());
    }

    public static void errorDialog(Activity activity,String msg) {
        // Passes msg and the Confirm string with no listener, so nothing in this class reacts to
        // the click.
        BaseDialog baseDialog = new BaseDialog(activity, null, msg, null, activity.getResources().getString(R.string.Confirm), 0, 0, false, null);
        baseDialog.show();
    }

    /**
     * Cancels whichever toast showToast built last, if any.
     */
    private void cancelCurrentToast() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

    private void reToast(String msg) {
        Toast.makeText(BaseApplication.getApplication(), msg, Toast.LENGTH_SHORT).show();
    }

    private void reToast(int resId) {
        Toast.makeText(BaseApplication.getApplication(), resId, Toast.LENGTH_SHORT).show();
    }

    private void setToastView(Context context) {
        mToastView = new ToastView(context);
    }

    private void resetToast() {
        mToastView = null;
        mToast = null;
    }



}

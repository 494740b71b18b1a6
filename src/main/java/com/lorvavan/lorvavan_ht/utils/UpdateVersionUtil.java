/*
 * Compares the server's version string with the installed app's version name and shows a dialog
 * based on the result. When the server is newer, showUpdateDialog shows an uncancellable update
 * dialog: its right button opens the store page and its left button may close the app. Otherwise
 * it can show an "already latest" dialog. compareVersion orders dotted numeric strings part by
 * part.
 */
package com.lorvavan.lorvavan_ht.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.bean.UpdateVersionBean;
import com.lorvavan.lorvavan_ht.custom.dialog.BaseDialog;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxAppTool;

public class UpdateVersionUtil {

    public static final int CHANNEL=0;

    public static void showUpdateDialog(Activity context, UpdateVersionBean updateVersionBean, boolean msgShow) {
            // The update dialog appears only when the server version is strictly greater than
            // the app's own version. Otherwise the "already latest" dialog appears, and only when
            // msgShow is true.
            if (compareVersion(updateVersionBean.getVersion(), RxAppTool.getAppVersionName(context))==1){
                // setCancelable(false) below means back press or an outside touch cannot dismiss
                // this dialog, so one of its two buttons must be used.
                BaseDialog baseDialog = new BaseDialog(context,
                        context.getResources().getString(R.string.Check_New_Version),
                        updateVersionBean.getVersion(),
                        context.getResources().getString(R.string.Later),
                        context.getResources().getString(R.string.Update_Now),
                        0,
                        0,
                        false,
                        new BaseDialog.IBaseDialog() {
                            @Override
                            public void clickLeft(View view) {
                                // When getForce() returns 0, "Later" finishes every activity
                                // through RxActivityTool; for any other value this handler does
                                // nothing else.
                                if(updateVersionBean.getForce()==0)
                                RxActivityTool.finishAllActivity();
                            }

                            @Override
                            public void clickRight(View view) {
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse("market://details?id=" + context.getPackageName()));
                                // resolveActivity returns null when no installed app handles the
                                // market URI; startActivity would then throw
                                // ActivityNotFoundException, so the web store URL is used instead.
                                if(intent.resolveActivity(context.getPackageManager())!=null){
                                    context.startActivity(intent);
                                }else{
                                    //没有应用市场，通过浏览器跳转到Google Play
                                    intent.setData(Uri.parse("https://play.google.com/store/apps/details?id="+context.getPackageName()));
                                    context.startActivity(intent);
                                }
                            }
                        });
                baseDialog.setCancelable(false);
                baseDialog.show();
            }else if(msgShow){
                // Shows the installed version name with a single Confirm button.
                new BaseDialog(context, context.getResources().getString(R.string.Really_New_Version), RxAppTool.getAppVersionName(context), null, context.getResources().getString(R.string.Confirm), 0, 0, false, null).show();
            }
    }


    //比较版本之间的大小
    public static int compareVersion(String version1, String version2) {
        // Identical strings return 0 without parsing.
        if (version1.equals(version2)) {
            return 0;
        }

        // Splits on literal dots; every compared part must parse as an int, otherwise
        // Integer.parseInt throws NumberFormatException, which is not caught here.
        String[] version1Array = version1.split("\\.");
        String[] version2Array = version2.split("\\.");
        int index = 0;
        int minLen = Math.min(version1Array.length, version2Array.length);
        int diff = 0;
        Log.d("HomePageActivity", "verTag2=2222="+version1Array[0]);

        // Skips equal leading parts, and diff holds the first non-zero difference; for example,
        // "1.10" against "1.9" stops at index 1 with diff 1.
        while (index < minLen
                && (diff = Integer.parseInt(version1Array[index])
                - Integer.parseInt(version2Array[index])) == 0) {
            index++;
        }
        // With all shared parts equal, the longer version is greater only if one of its extra
        // parts is non-zero, so "1.2.0" against "1.2" returns 0 and "1.2.1" against "1.2" returns
        // 1.
        if (diff == 0) {
            for (int i = index; i < version1Array.length; i++) {
                if (Integer.parseInt(version1Array[i]) > 0) {
                    return 1;
                }
            }

            for (int i = index; i < version2Array.length; i++) {
                if (Integer.parseInt(version2Array[i]) > 0) {
                    return -1;
                }
            }
            return 0;
        } else {
            // Only the sign of diff counts, so the method always returns -1, 0 or 1.
            return diff > 0 ? 1 : -1;
        }
    }

}

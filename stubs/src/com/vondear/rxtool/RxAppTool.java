// Stand-in for RxTool's RxAppTool (com.vondear.rxtool): not the real library; only what this app calls.
package com.vondear.rxtool;

import android.content.Context;
import android.content.pm.PackageManager;

public class RxAppTool {
    /** versionName from the package manager, or "" when there is none. */
    public static String getAppVersionName(Context context) {
        try {
            String name = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}

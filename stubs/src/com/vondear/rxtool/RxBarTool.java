// Stand-in for RxTool's RxBarTool (com.vondear.rxtool): not the real library; only what this app calls.
package com.vondear.rxtool;

import android.content.Context;

public class RxBarTool {
    /** Height of the system status bar in pixels, 0 if the system does not define it. */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}

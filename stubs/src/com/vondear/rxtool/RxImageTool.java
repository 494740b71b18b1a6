// Stand-in for RxTool's RxImageTool (com.vondear.rxtool): not the real library; only what this app calls.
package com.vondear.rxtool;

import android.content.res.Resources;

public class RxImageTool {
    /** dp to pixels with the screen density, rounded. */
    public static int dp2px(float dpValue) {
        return (int) (dpValue * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}

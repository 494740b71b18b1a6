// Stand-in for RxTool's RxLogTool (com.vondear.rxtool): not the real library; only what this app calls.
package com.vondear.rxtool;

import android.util.Log;

public class RxLogTool {
    private static final String TAG = "RxLogTool";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }

    public static void d(String msg) {
        Log.d(TAG, String.valueOf(msg));
    }
}

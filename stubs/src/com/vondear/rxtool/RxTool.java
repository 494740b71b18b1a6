// Stand-in for RxTool (com.vondear.rxtool): not the real library; only what this app calls.
package com.vondear.rxtool;

import android.os.Handler;
import android.os.Looper;

import com.vondear.rxtool.interfaces.OnSimpleListener;

public class RxTool {
    /** Runs listener on the main thread after delayTime milliseconds. */
    public static void delayToDo(long delayTime, final OnSimpleListener listener) {
        new Handler(Looper.getMainLooper()).postDelayed(listener::doSomething, delayTime);
    }
}

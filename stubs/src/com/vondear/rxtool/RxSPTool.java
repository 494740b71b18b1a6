// Stand-in for RxTool's RxSPTool (com.vondear.rxtool): not the real library; only what this app calls.
package com.vondear.rxtool;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * One SharedPreferences file. Missing keys read as "" (String), -1 (int) and false (boolean).
 */
public class RxSPTool {
    private static final String NAME = "rxtool_sp";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public static void putString(Context context, String key, String value) {
        sp(context).edit().putString(key, value).apply();
    }

    public static String getString(Context context, String key) {
        return sp(context).getString(key, "");
    }

    public static void putInt(Context context, String key, int value) {
        sp(context).edit().putInt(key, value).apply();
    }

    public static int getInt(Context context, String key) {
        return sp(context).getInt(key, -1);
    }

    public static void putBoolean(Context context, String key, boolean value) {
        sp(context).edit().putBoolean(key, value).apply();
    }

    public static boolean getBoolean(Context context, String key) {
        return sp(context).getBoolean(key, false);
    }
}

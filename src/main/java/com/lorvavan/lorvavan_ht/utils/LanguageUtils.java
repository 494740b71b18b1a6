/*
 * Switches the app language and maps the stored code to the one the backend expects. switchLang
 * does nothing when the stored language (read as "en" when empty) already matches. Otherwise it
 * saves the new code, applies the locale to resources on Android N and below, and calls
 * skipActivityAndFinishAll: to the login screen for types 0 and 1, or to MainActivity for type 2.
 * Any other type only saves. getLangToBack turns stored codes into backend codes, with "en" for
 * anything unknown.
 */
package com.lorvavan.lorvavan_ht.utils;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.lorvavan.lorvavan_ht.MainActivity;
import com.lorvavan.lorvavan_ht.base.BaseApplication;
import com.lorvavan.lorvavan_ht.ui.login.LoginPwdActivity;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxLogTool;
import com.vondear.rxtool.RxSPTool;

public class LanguageUtils {
    public static void switchLang(Activity activity, String languang, int type) {

        // Because an empty value reads as "en", choosing "en" before any language was saved
        // changes nothing.
        String str = RxSPTool.getString(activity, BaseApplication.LANGUAGE).equals("") ? "en" : RxSPTool.getString(activity, BaseApplication.LANGUAGE);
        if (!languang.equals(str)) {

            RxSPTool.putString(activity, BaseApplication.LANGUAGE, languang);
            RxLogTool.i("----2---" + "language" + languang + "------Rx:" + RxSPTool.getString(activity, BaseApplication.LANGUAGE));
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) {
                languageVERSION_N(activity, languang);
            }

            switch (type) {
                case 0:
                    RxActivityTool.skipActivityAndFinishAll(activity, LoginPwdActivity.class);
                    break;
                case 1:
                    RxActivityTool.skipActivityAndFinishAll(activity, LoginPwdActivity.class);
                    break;
                case 2:

                    RxActivityTool.skipActivityAndFinishAll(activity, MainActivity.class);
                    break;
            }
        }


    }

    /**
     * Writes the locale into the resources' Configuration object and pushes it back with
     * updateConfiguration.
     */
    public static void languageVERSION_N(Context context, String language) {
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        DisplayMetrics dm = resources.getDisplayMetrics();
        config.locale = BaseApplication.returnLocale(language);
        resources.updateConfiguration(config, dm);
    }

    public static String getLangToBack(Context context) {    // 返回给后台的语言代码
        // Examples: "zh" gives "zh-CN", "tw" gives "zh-TW", "in" gives "id", and an empty value
        // gives "en".
        switch (RxSPTool.getString(context, BaseApplication.LANGUAGE)) {

            case "zh":
                return "zh-CN";
            case "tw":
                return "zh-TW";
            case "es":
                return "es";
            case "fr":
                return "fr";
            case "de":
                return "de";
            case "in":
                return "id";
            case "th":
                return "th";
            case "vi":
                return "vi";
            case "ar":
                return "ar";
            case "en":
            default:
                return "en";

        }
    }
}

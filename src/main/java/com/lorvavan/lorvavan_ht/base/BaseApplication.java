/*
 * Application entry point whose onCreate replaces the server host with any stored environment,
 * publishes itself as the static application, tracks activity starts and stops, settles the UI
 * language and configures the shared OkGo HTTP client. The language code is kept in RxSPTool under
 * LANGUAGE. init fills it from the system locale on first run and later turns it into a Locale
 * applied to a context, which BaseActivity.attachBaseContext uses on API 26 and above. A
 * started-activity counter detects returns from the background and re-runs the language setup
 * then.
 */
package com.lorvavan.lorvavan_ht.base;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.multidex.MultiDexApplication;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.custom.widget.FloatingEnvMix;
import com.vondear.rxtool.RxAppTool;
import com.vondear.rxtool.RxSPTool;

import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * @Description: 应用入口
 */
public class BaseApplication extends MultiDexApplication implements Application.ActivityLifecycleCallbacks {
    /**
     * Count of activities between onActivityStarted and onActivityStopped; reaching zero marks the
     * app as in the background.
     */
    private int appCount;
    private boolean isRunInBackground;
    public static BaseApplication application;
    private static OkGo okGo;
    public static String LANGUAGE = "LANGUAGE";
    //英文
    public static final String EN = "en";
    //繁体中文
    public static final String TW = "tw";
    //简体中文
    public static final String ZH = "zh";
    //法语
    public static final String FR = "fr";
    //阿拉伯
    public static final String AR = "ar";
    //印尼
    public static final String IN = "in";
    //越南
    public static final String VI = "vi";
    //西班牙
    public static final String ES = "es";

    //德语
    public static final String DE = "de";
    //泰国
    public static final String TH = "th";


    public static BaseApplication getApplication() {
        return application;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        //检测缓存中是否修改URL
        String env = UserConfig.getEnv(this);
        // A non-empty stored environment replaces Config.CURRENT_HOST_URL, so later getServerUrl
        // calls use it.
        if (!TextUtils.isEmpty(env))
            Config.CURRENT_HOST_URL = env;

        // Must be set before initLanguage and configOkGo, which both read getApplication().
        application = this;
        registerActivityLifecycleCallbacks(this);
        //切换语言
        initLanguage();
        configOkGo();
        FloatingEnvMix.getInstance().initEnvFloatingView(this);
    }

    @Override
    public void onActivityStarted(@NonNull Activity activity) {
        // Example: two started activities give a count of 2. After both stop, the count is 0 and
        // the flag is set, so the next start, at count 1, runs initLanguage again.
        appCount++;
        if (isRunInBackground) {
            isRunInBackground = false;
            //重新打开的时候切换动态语言
            initLanguage();
        }
    }

    @Override
    public void onActivityStopped(@NonNull Activity activity) {
        if (--appCount == 0) {
            isRunInBackground = true;
        }
    }

    @Override
    public void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(@NonNull Activity activity) {

    }

    @Override
    public void onActivityPaused(@NonNull Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(@NonNull Activity activity, @NonNull Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(@NonNull Activity activity) {
    }

    /**
     * 多语言切换
     */
    private void initLanguage() {
        //初始化语言配置
        if (RxSPTool.getString(this, LANGUAGE).equals("")) {
            // With no stored code, init records one derived from the system locale. Once a code is
            // stored, init runs again here only below API 26, while newer versions apply it
            // through BaseActivity.attachBaseContext.
            init(getApplication());
        } else {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                init(getApplication());
            }
        }
    }

    /**
     * 初始化语言配置
     */
    public static Context init(Context context) {
        String languageCode = RxSPTool.getString(context, LANGUAGE);
        // First run applies nothing to the context: the derived code is only stored and the
        // context comes back unchanged. Example: a system language of fr stores fr, while ja,
        // which checkLanguage rejects, stores en.
        if (languageCode.equals("")) {
            String language = Locale.getDefault().getLanguage();
            if (language.equals(ZH)) {
                if (Locale.getDefault().getCountry().equals(TW)) {
                    RxSPTool.putString(context, LANGUAGE, TW);
                } else {
                    RxSPTool.putString(context, LANGUAGE, ZH);
                }
            } else {
                if (checkLanguage(language)) {
                    RxSPTool.putString(context, LANGUAGE, language);
                } else {
                    RxSPTool.putString(context, LANGUAGE, EN);
                }
            }
        } else {
            Locale locale = returnLocale(languageCode);
            // Above API 24 a new configuration context is returned. On 24 and below, the given
            // context's resources are updated in place and the same context is returned.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N) {
                return createConfiguration(context, locale);
            } else {
                updateConfiguration(context, locale);
            }
        }
        return context;
    }

    private static boolean checkLanguage(String language) {
        // The seven codes, besides zh, tw and en, that get their own Locale.
        return language.equals(FR) || language.equals(AR) || language.equals(IN) || language.equals(VI)
                || language.equals(ES) || language.equals(DE)|| language.equals(TH);
    }

    /**
     * 更换语言
     */
    public static Locale returnLocale(String languageCode) {
        Locale locale;
        switch (languageCode) {
            case ZH:
                locale = Locale.SIMPLIFIED_CHINESE;
                break;
            case TW:
                locale = Locale.TRADITIONAL_CHINESE;
                break;
            // Listed codes become a plain language Locale; unknown codes fall back to English.
            default:
                if (checkLanguage(languageCode)) {
                    locale = new Locale(languageCode);
                } else {
                    locale = Locale.ENGLISH;
                }
                break;
        }
        return locale;
    }

    /**
     * 安卓7.0以上语言适配方法
     */
    @TargetApi(Build.VERSION_CODES.N)
    private static Context createConfiguration(Context context, Locale locale) {
        Configuration configuration = context.getResources().getConfiguration();
        configuration.setLocale(locale);
        LocaleList localeList = new LocaleList(locale);
        // Also sets the process-wide default locale list, not only this context's.
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        return context.createConfigurationContext(configuration);
    }

    /**
     * 安卓7.0以下语言适配方法
     */
    private static void updateConfiguration(Context context, Locale locale) {
        Resources resources = context.getResources();
        // Changes the JVM default Locale as well as the resources' configuration.
        Locale.setDefault(locale);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
    }

    public static void configOkGo() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        //超时时间设置
        builder.readTimeout(Config.INTENT_TIME / 50, TimeUnit.SECONDS);
        builder.writeTimeout(Config.INTENT_TIME / 50, TimeUnit.SECONDS);
        builder.connectTimeout(Config.INTENT_TIME / 50, TimeUnit.SECONDS);
        okGo = OkGo.getInstance().init(getApplication());
        // Responses are not cached, and failed requests are not retried.
        okGo.setOkHttpClient(builder.build())
                .setCacheMode(CacheMode.NO_CACHE)
                //缓存时间
                .setCacheTime(-1)
                //超时重连次数
                .setRetryCount(0);
        // The User-Agent uses the stored language, or en when none is stored yet.
        setAgent(RxSPTool.getString(getApplication(), LANGUAGE).equals("")
                ? EN : RxSPTool.getString(getApplication(), LANGUAGE));
    }

    private static void setAgent(String language) {
        // Layout: name/versionName (deviceModel/model; lang/code) Android/buildId
        // (UUID/fingerprint)timezone:zoneId. The code zh is sent as cn, and no space comes before
        // timezone.
        String agent = getApplication().getString(R.string.Lorvavan_Agent)
                + "/" + RxAppTool.getAppVersionName(getApplication())
                + " (deviceModel/" + Build.MODEL
                + "; lang/" + (language.equals("zh") ? "cn" : language)
                + ") Android/" + Build.ID
                + " (UUID/" + Build.FINGERPRINT + ")"
                + "timezone:" + TimeZone.getDefault().getID();
        HttpHeaders headers = new HttpHeaders();
        headers.put("User-Agent", agent);
        // Added as a common header, so it goes with each request sent through this OkGo instance.
        okGo.addCommonHeaders(headers);
    }
}

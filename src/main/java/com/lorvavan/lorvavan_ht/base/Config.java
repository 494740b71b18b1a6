/*
 * App-wide constants: the server host, a channel value, and the request time base INTENT_TIME of
 * 500, which BaseApplication divides by 50 into 10-second timeouts. They also cover refresh and
 * load tags, the preference keys that UserConfig reads and writes through RxSPTool, and the
 * request paths. CURRENT_HOST_URL is the only non-final field, so BaseApplication can overwrite it
 * from a stored environment, and getServerUrl and getCurrentHostUrl read it at call time. getAgent
 * builds the same User-Agent layout as BaseApplication.setAgent but takes the language from
 * LanguageUtils.
 */
package com.lorvavan.lorvavan_ht.base;

import android.os.Build;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.utils.LanguageUtils;
import com.vondear.rxtool.RxAppTool;

import java.util.TimeZone;

/**
 * @Description: App基本常量配置
 */
public class Config {
    /**
     * 服务器地址
     */
    public static String CURRENT_HOST_URL = "https://admin.service.example";
    /**
     * 渠道
     */
    public static final int CHANNEL = 0;
    /**
     * 请求时间
     */
    public static final int INTENT_TIME = 500;

    /**
     * 刷新
     */
    public static final String REFRESH = "REFRESH";

    /**
     * 加载
     */
    public static final String LOAD = "LOAD";

    /**
     * 用户信息本地化的key
     */
    public static class SP_STRING_CONSTANT {

        //是否中文
        public static final String IS_CHINESE = "is_Chinese";
        //是否登录
        public static final String HAS_LOGIN = "has_login";
        //token
        public static final String TOKEN = "token";
        //token类型
        public static final String TOKEN_TYPE= "token_type";
        /**
         * Holds the Gson JSON array that UserConfig.setWifiList writes and getWifiList parses back
         * into ScanWifiBean objects.
         */
        public static final String WIFI_INFO_LIST = "wifi_info_list";
        //用户账号ID
        public static final String USER_ACCOUNT_ID = "account_id";
        //用户密码
        public static final String USER_PWD = "user_pwd";
        //用户类型
        public static final String USER_TYPE= "user_type";
        //用户头像
        public static final String USER_HEADER= "user_header";
        // 用户货币
        public static final String CURRENCY = "currency";
        // 用户货币后缀
        public static final String CURRENCY_SUFFIX = "currency_Suffix";
        // 用户电话
        public static final String USER_PHONENUMBER = "user_phonenumber";
        //用户昵称
        public static final String USER_NICKNAME = "user_nickname";

        public static final String USER_ID = "user_id";

        public static final String USER_NAME = "user_name";

        /**
         * Key for the wallet ratio string stored by UserConfig.setRelativeRate and read by
         * getRelativeRate.
         */
        public static final String USER_RELATIVE_RATE="relative_rate";

        /**
         * Key for the session identifier kept by UserConfig.setSessionId and getSessionId.
         */
        public static final String SESSION_ID = "session_id";

    }

    /**
     * url的key
     */
    public static class URL {

        /**
         * 登录
         */
        public static final String login_url = "/admin/login";

        /**
         * 短信登录
         */
        public static final String sms_login_url = "/admin/smsLogin";
        /**
         * 退出
         */
        public static final String logout_url = "/admin/logout";
        /**
         * 忘记密码
         */
        public static final String find_pwd_url = "/admin/pass/find";
        /**
         * 更换密码
         */
        public static final String reset_pwd_url = "/admin/pass/reset";
        /**
         * 用户信息
         */
        public static final String user_info_url = "/admin/currAdmin";
        /**
         * 更换手机号
         */
        public static final String update_user_phone = "/admin/phone/reset";
        /**
         * 更换姓名
         */
        public static final String update_user_name = "/admin/info";
        /**
         * report
         */
        public static final String report_url = "/report";

        /**
         * send sms
         */
        public static final String send_sms_url = "/send/sms";

        /**
         * check version
         */
        public static final String check_version = "/version";

        /**
         * upload url
         */
        public static final String upload_url = "/upload";

        public static final String order_list_url = "/orderDayList";

        /**
         * This path ends in shows, while device_info_url below ends in show; the two differ only
         * by that final s.
         */
        public static final String device_equip_id_url = "/equipment/shows";
        /**
         * setting_wifi
         */
        public static final String setting_wifi = "/equipment/wifi";

        /**
         * app底部菜单栏
         */
        public static final String app_bottom_menu = "/app_bottom_menu";

        /**
         * app我的条目
         */
        public static final String app_mine_menu = "/app_mine_menu";

        /**
         * app首页条目
         */
        public static final String app_home_menu = "/app_home_menu";

        /**
         * app中间条目
         */
        public static final String app_middle_menu = "/app_middle_menu";

        /**
         * Unlike the other entries, this is a full address on an outside geocoding service, not a
         * path under the app server.
         */
        public static final String google_location_url = "https://maps.google.cn/maps/api/geocode/json";

        public static final String device_info_url = "/equipment/show";
    }

    public static String getServerUrl() {
        // Example: a host of H gives H/api/merchant. The host is read on each call, so an override
        // set in BaseApplication.onCreate is picked up.
        return getCurrentHostUrl() + "/api/merchant";
    }

    public static String getCurrentHostUrl() {
        return Config.CURRENT_HOST_URL;
    }

    public static String getAgent(){
        // Calls getApplication, so BaseApplication.onCreate must have run first. The lang part
        // comes from LanguageUtils.getLangToBack rather than from the stored code directly.
        return BaseApplication.getApplication().getString(R.string.Lorvavan_Agent)
                + "/" + RxAppTool.getAppVersionName(BaseApplication.getApplication())
                + " (deviceModel/" + Build.MODEL
                + "; lang/" + LanguageUtils.getLangToBack(BaseApplication.getApplication())
                + ") Android/" + Build.ID
                + " (UUID/" + Build.FINGERPRINT + ")"
                + "timezone:" + TimeZone.getDefault().getID();
    }
}

/*
 * Gathers the app's server endpoints as static factories, each building an unexecuted OkGo request
 * against Config.getServerUrl() plus a fixed path, with arguments attached as named parameters.
 * The string constants are request keys, not paths: callers pass a key to HttpUtils along with the
 * built request, and it comes back as the from argument of IHttp, so one listener can tell replies
 * apart. Headers such as authorization are not set here; HttpUtils adds them just before
 * execution. The builders keep no state, so each call returns a fresh request.
 */
package com.lorvavan.lorvavan_ht.utils.http;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.request.base.Request;
import com.lorvavan.lorvavan_ht.base.Config;

import java.io.File;
import java.util.List;

public class HttpConfig {
    public static final String LOGIN = "LOGIN";
    public static final String UPDATE_VERSION = "UPDATE_VERSION";
    public static final String SMS_LOGIN = "SMS_LOGIN";
    public static final String SEND_SMS = "SEND_SMS";
    public static final String LOGOUT = "LOGOUT";
    public static final String RESET_PWD = "RESET_PWD";
    public static final String USER_INFO = "USER_INFO";
    public static final String FIND_PWD = "FIND_PWD";
    public static final String REPORT = "REPORT";
    public static final String ORDER_LIST = "ORDER_LIST";

    /**
     * These three keys are lower case and equal the path segment of their menu endpoints below,
     * unlike the upper-case keys above.
     */
    public static final String APP_MIDDLE_MENU = "app_middle_menu";
    public static final String APP_BOTTOM_MENU = "app_bottom_menu";
    public static final String APP_MINE_MENU = "app_mine_menu";
    public static final String SETTING_WIFI = "SETTING_WIFI";
    /**
     * HttpUtils matches these two keys with equals and skips its error dialog for them, so a
     * request sent under either key reports server errors only through IHttp.onFailure.
     */
    public static final String DEVICE_INFO = "DEVICE_INFO";
    public static final String DEVICE_EQUIP_ID = "DEVICE_EQUIP_ID";

    public static Request doLogin(String name, String pwd) { //账号密码登录
        return OkGo.post(Config.getServerUrl() + "/admin/login")
                .params("name", name)
                .params("password", pwd);
    }

    /**
     * Sent as a GET, so the country code and number travel in the query string.
     */
    public static Request sendSms(String countryCode, String phoneNumber) {  //发送短信
        return OkGo.get(Config.getServerUrl() + "/send/sms")
                .params("country_code", countryCode)
                .params("phone_number", phoneNumber);
    }

    public static Request doLogOut() {  //登出
        return OkGo.post(Config.getServerUrl() + "/admin/logout");
    }

    public static Request getDeviceInfo(String equip_id, String link) {  //设备状态信息
        return OkGo.get(Config.getServerUrl() + "/equipment/show")
                .params("equip_id", equip_id)
                .params("link", link);
    }

    /**
     * The paths differ by one letter: /equipment/show above takes both equip_id and link, while
     * /equipment/shows looks the device up by link alone.
     */
    public static Request getDeviceEquipId(String link) {  //根据连接地址查询设备id
        return OkGo.get(Config.getServerUrl() + "/equipment/shows")
                .params("link", link);
    }


    /**
     * Sent as PATCH; the new password goes twice, as password and password_confirmation, alongside
     * the current one.
     */
    public static Request restPwd(String currentPass, String password, String passwordConfirmation) {  //重置密码
        return OkGo.patch(Config.getServerUrl() + "/admin/pass/reset")
                .params("current_pass", currentPass)
                .params("password_confirmation", passwordConfirmation)
                .params("password", password);
    }

    public static Request getUserInfo() {  //获取登录中的用户信息
        return OkGo.get(Config.getServerUrl() + "/admin/currAdmin");
    }

    /**
     * Uses the same country_code and phone_number pair as sendSms, plus a code parameter.
     */
    public static Request smsLogin(String countryCode, String phoneNumber, String code) { //免密码登录
        return OkGo.post(Config.getServerUrl() + "/admin/smsLogin")
                .params("country_code", countryCode)
                .params("phone_number", phoneNumber)
                .params("code", code);
    }

    public static Request findPwd(String countryCode, String phoneNumber, String code, String password, String passwordConfirmation) {  //找回密码
        return OkGo.post(Config.getServerUrl() + "/admin/pass/find")
                .params("country_code", countryCode)
                .params("phone_number", phoneNumber)
                .params("code", code)
                .params("password", password)
                .params("password_confirmation", passwordConfirmation);
    }

    public static Request report() { //上报
        return OkGo.get(Config.getServerUrl() + "/report");
    }

    /**
     * Multipart POST in which every file in the list is added under the same field name, file.
     */
    public static Request upload(List<File> files) {
        return OkGo.post(Config.getServerUrl() + "/upload")
                .isMultipart(true)
                .addFileParams("file", files);
    }

    /**
     * Carries both the old and the new country code and phone number, plus a code, in one PATCH.
     */
    public static Request updatePhone(String oldCountryCode, String oldPhoneNumber, String countryCode, String phoneNumber, String code) {
        return OkGo.patch(Config.getServerUrl() + "/admin/phone/reset")
                .params("old_country_code", oldCountryCode)
                .params("old_phone_number", oldPhoneNumber)
                .params("country_code", countryCode)
                .params("phone_number", phoneNumber)
                .params("code", code);
    }

    public static Request updateName(String nickname) {
        return OkGo.patch(Config.getServerUrl() + "/admin/info")
                .params("nickname", nickname);
    }

    /**
     * Takes the page number as an int and sends it under current_page with no range check.
     */
    public static Request getOrderList(int currentPage) {
        return OkGo.get(Config.getServerUrl() + "/orderDayList")
                .params("current_page", currentPage);
    }

    public static Request updateVersion() {  //检查APP最新版本
        return OkGo.get(Config.getServerUrl() + "/version");
    }

    public static Request app_middle_menu() {  //中部菜单
        return OkGo.get(Config.getServerUrl() + "/app_middle_menu");
    }

    public static Request appBottomMenu() {  //底部菜单
        return OkGo.get(Config.getServerUrl() + "/app_bottom_menu");
    }

    public static Request appMineMenu() {  //我的页面菜单
        return OkGo.get(Config.getServerUrl() + "/app_mine_menu");
    }

    public static Request settingWifi(String wifiName, String password, String imei) {  //配网
        return OkGo.post(Config.getServerUrl() + "/equipment/wifi")
                .params("imei", imei)
                .params("wifi_name", wifiName)
                .params("password", password);
    }


}

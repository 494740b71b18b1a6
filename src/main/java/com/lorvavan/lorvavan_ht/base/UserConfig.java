package com.lorvavan.lorvavan_ht.base;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorvavan.lorvavan_ht.bean.ScanResultList;
import com.vondear.rxtool.RxSPTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 用户资料设置
 */
public class UserConfig {

    /**
     * 设置是否中文语言环境
     *
     * @param context 上下文
     * @param isChinese 是否中文
     */
    public static void setChinese(Context context,boolean isChinese) {
        RxSPTool.putBoolean(context, Config.SP_STRING_CONSTANT.IS_CHINESE, isChinese);
    }

    /**
     * 获取是否中文语言环境
     *
     * @param context 上下文
     * @return 是否中文
     */
    public static boolean isChinese(Context context) {
        return RxSPTool.getBoolean(context, Config.SP_STRING_CONSTANT.IS_CHINESE);
    }

    /**
     * 设置是否登录
     *
     * @param context 上下文
     * @param hasLogin 是否登录
     */
    public static void setLogin(Context context,boolean hasLogin) {
        RxSPTool.putBoolean(context, Config.SP_STRING_CONSTANT.HAS_LOGIN, hasLogin);
    }

    /**
     * 获取是否登录
     *
     * @param context 上下文
     * @return 是否登录
     */
    public static boolean hasLogin(Context context) {
        return RxSPTool.getBoolean(context, Config.SP_STRING_CONSTANT.HAS_LOGIN);
    }

    /**
     * 设置token
     *
     * @param context 上下文
     * @param token 传入token
     */
    public static void setToken(Context context,String token) {
        RxSPTool.putString(context, Config.SP_STRING_CONSTANT.TOKEN, token);
    }

    /**
     * 获取token
     *
     * @param context 上下文
     * @return 返回token
     */
    public static String getToken(Context context) {
        return RxSPTool.getString(context, Config.SP_STRING_CONSTANT.TOKEN);
    }

    /**
     * 设置token类型
     *
     * @param context 上下文
     * @param token_type 传入token类型
     */
    public static void setTokenType(Context context,String token_type) {
        RxSPTool.putString(context, Config.SP_STRING_CONSTANT.TOKEN_TYPE, token_type);
    }

    /**
     * 获取token类型
     *
     * @param context 上下文
     * @return 返回token类型
     */
    public static String getTokenType(Context context) {
        return RxSPTool.getString(context, Config.SP_STRING_CONSTANT.TOKEN_TYPE);
    }
    /**
     * 设置用户的ID
     *
     * @param context       上下文
     * @param accountID 传入用户ID
     */
    public static void setAccountId(Context context, String accountID) {
        RxSPTool.putString(context, Config.SP_STRING_CONSTANT.USER_ACCOUNT_ID, accountID);
    }

    /**
     * 获取用户的ID
     *
     * @param context 上下文
     * @return 返回用户ID
     */
    public static String getAccountId(Context context) {
        return RxSPTool.getString(context, Config.SP_STRING_CONSTANT.USER_ACCOUNT_ID);
    }

    /**
     * 设置用户的密码
     *
     * @param context 上下文
     * @param passWord 传入密码
     */
    public static void setUserPwd(Context context, String passWord) {
        RxSPTool.putString(context, Config.SP_STRING_CONSTANT.USER_PWD, passWord);
    }

    /**
     * 获取用户的密码
     *
     * @param context 上下文
     * @return 返回用户的密码
     */
    public static String getUserPwd(Context context) {
        return RxSPTool.getString(context, Config.SP_STRING_CONSTANT.USER_PWD);
    }

    /**
     * 设置用户的权限
     *
     * @param context 上下文
     * @param userType 传入用户权限
     */
    public static void setUserType(Context context, int userType) {
        RxSPTool.putInt(context, Config.SP_STRING_CONSTANT.USER_TYPE, userType);
    }

    /**
     * 获取用户的权限
     *
     * @param context 上下文
     * @return 返回用户的权限
     */
    public static int getUserType(Context context) {
        return RxSPTool.getInt(context, Config.SP_STRING_CONSTANT.USER_TYPE);
    }


    /**
     * 设置头像
     *
     * @param context 上下文
     * @param headerUrl 传入头像
     */
    public static void setHeader(Context context, String headerUrl) {
        RxSPTool.putString(context, Config.SP_STRING_CONSTANT.USER_HEADER, headerUrl);
    }

    /**
     * 获取头像
     *
     * @param context 上下文
     * @return 返回头像地址
     */
    public static String getHeader(Context context) {
        return RxSPTool.getString(context, Config.SP_STRING_CONSTANT.USER_HEADER);
    }

    /**
     * 设置货币
     *
     * @param context 上下文
     * @param currency 货币
     */
    public static void setCurrency(Context context, String currency) {
        RxSPTool.putString(context, Config.SP_STRING_CONSTANT.CURRENCY, currency);
    }

    /**
     * 获取货币
     *
     * @param context 上下文
     * @return 货币
     */
    public static String getCurrency(Context context) {
        return RxSPTool.getString(context, Config.SP_STRING_CONSTANT.CURRENCY);
    }

    /**
     * 设置货币后缀
     *
     * @param context 上下文
     * @param currencySuffix 货币后缀
     */
    public static void setCurrencySuffix(Context context, String currencySuffix) {
        RxSPTool.putString(context, Config.SP_STRING_CONSTANT.CURRENCY_SUFFIX, currencySuffix);
    }

    /**
     * 获取货币后缀
     *
     * @param context 上下文
     * @return 货币后缀
     */
    public static String getCurrencySuffix(Context context) {
        return RxSPTool.getString(context, Config.SP_STRING_CONSTANT.CURRENCY_SUFFIX);
    }
    /**
     * 设置电话
     *
     * @param context 上下文
     * @param phone 电话
     */
    public static void setPhone(Context context, String phone) {
        RxSPTool.putString(context, Config.SP_STRING_CONSTANT.USER_PHONENUMBER, phone);
    }

    /**
     * 获取电话
     *
     * @param context 上下文
     * @return 电话
     */
    public static String getPhone(Context context) {
        return !RxSPTool.getString(context, Config.SP_STRING_CONSTANT.USER_PHONENUMBER)
                .equals("") ?RxSPTool.getString(context, Config.SP_STRING_CONSTANT.USER_PHONENUMBER):"";
    }

    /**
     * 设置用户昵称
     *
     * @param context 上下文
     * @param nickName 昵称
     */
    public static void setNickName(Context context, String nickName) {
        RxSPTool.putString(context, Config.SP_STRING_CONSTANT.USER_NICKNAME, nickName);
    }

    /**
     * 获取用户昵称
     *
     * @param context 上下文
     * @return 昵称
     */
    public static String getNickName(Context context) {
        return !RxSPTool.getString(context, Config.SP_STRING_CONSTANT.USER_NICKNAME)
                .equals("") ?RxSPTool.getString(context, Config.SP_STRING_CONSTANT.USER_NICKNAME):"";
    }

    /**
     * 设置用户电子钱包配比
     *
     * @param context 上下文
     * @param relativeRate 传入配比
     */
    public static void setRelativeRate(Context context, String relativeRate) {
        RxSPTool.putString(context, Config.SP_STRING_CONSTANT.USER_RELATIVE_RATE, relativeRate);
    }

    /**
     * 获取配比
     *
     * @param context 上下文
     * @return 返回配比
     */
    public static String getRelativeRate(Context context) {
        return !RxSPTool.getString(context, Config.SP_STRING_CONSTANT.USER_RELATIVE_RATE)
                .equals("") ?RxSPTool.getString(context, Config.SP_STRING_CONSTANT.USER_RELATIVE_RATE):"";
    }

    /**
     * 设置用户的sessionID
     *
     * @param context               上下文
     * @param sessionID    sessionID
     */
    public static void setSessionId(Context context, String sessionID) {
        RxSPTool.putString(context, Config.SP_STRING_CONSTANT.SESSION_ID, sessionID);
    }

    /**
     * 获取用户的sessionId
     *
     * @param context 上下文
     * @return sessionID
     */
    public static String getSessionId(Context context) {
        return RxSPTool.getString(context, Config.SP_STRING_CONSTANT.SESSION_ID);
    }


    /**
     * 设置用户的id
     *
     * @param context 上下文
     * @param userId  userId
     */
    public static void setUserId(Context context, String userId) {
        RxSPTool.putString(context, Config.SP_STRING_CONSTANT.USER_ID, userId);
    }

    /**
     * 获取用户的id
     *
     * @param context 上下文
     * @return userId
     */
    public static String getUserId(Context context) {
        return RxSPTool.getString(context, Config.SP_STRING_CONSTANT.USER_ID);
    }

    /**
     * 设置用户名
     *
     * @param context       上下文
     * @param name 用户名
     */
    public static void setName(Context context, String name) {
        RxSPTool.putString(context, Config.SP_STRING_CONSTANT.USER_NAME, name);
    }

    /**
     * 获取用户名
     *
     * @param context 上下文
     * @return name
     */
    public static String getName(Context context) {
        return  RxSPTool.getString(context, Config.SP_STRING_CONSTANT.USER_NAME);
    }


    /**
     * 设置设备WiFi
     *
     * @param context 上下文
     * @param scanResultList WiFi扫描结果
     */
    public static void setWifiList(Context context, ScanResultList scanResultList) {
        String wifiJson = new Gson().toJson(scanResultList.getScanBeans());
        RxSPTool.putString(context, Config.SP_STRING_CONSTANT.WIFI_INFO_LIST, wifiJson);
    }

    /**
     * 获取设备WiFi列表
     *
     * @param context 上下文
     * @return 返回设备列表
     */
    public static List<ScanResultList.ScanWifiBean> getWifiList(Context context) {

        List<ScanResultList.ScanWifiBean> scanWifiBeans = new ArrayList<>();
        String wifiJson = RxSPTool.getString(context, Config.SP_STRING_CONSTANT.WIFI_INFO_LIST);
        if (!TextUtils.isEmpty(wifiJson)) {
            scanWifiBeans = new Gson()
                    .fromJson(wifiJson, new TypeToken<ArrayList<ScanResultList.ScanWifiBean>>() {
                    }.getType());
            return scanWifiBeans;
        } else
            return scanWifiBeans;
    }

    /**
     * 设置悬浮球开启
     *
     * @param context     上下文
     * @param quickEntry 是否开启
     */
    public static void setQuickEntry(Context context, Boolean quickEntry) {
        RxSPTool.putBoolean(context, "quick_entry", quickEntry);
    }

    /**
     * 获取悬浮球状态
     *
     * @param context 上下文
     * @return 返回布尔值
     */
    public static Boolean getQuickEntry(Context context) {
        return RxSPTool.getBoolean(context, "quick_entry");
    }

    /**
     * 设置系统环境切换
     *
     * @param context 上下文
     * @param env     环境配置
     */
    public static void setEnv(Context context, String env) {
        RxSPTool.putString(context, "env_context", env);
    }

    /**
     * 获取系统环境状态
     *
     * @param context 上下文
     * @return 环境配置
     */
    public static String getEnv(Context context) {
        return RxSPTool.getString(context, "env_context");
    }
}

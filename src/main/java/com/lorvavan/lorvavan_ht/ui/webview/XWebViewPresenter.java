/*
 * Holds the relative page paths opened in XWebView and the base URL they resolve against. Paths
 * have no leading slash and getBase_url ends with one, so base + path forms a full address;
 * XWebView.init does that join. The fields are public, static and not final, so any caller can
 * reassign them.
 */
package com.lorvavan.lorvavan_ht.ui.webview;

import com.lorvavan.lorvavan_ht.base.Config;

public class XWebViewPresenter {
    /**
     * Each path is passed as the url to XWebView.doIntent. Because none starts with "http", init
     * prefixes the base URL.
     */
    public static String url_device_bind = "ui-h5/pages/device/bind";
    public static String url_device_list = "ui-h5/pages/device/list";
    public static String url_device_info = "ui-h5/pages/device/detail";
    public static String url_order_list = "ui-h5/pages/order/list";
    public static String url_order_detail = "ui-h5/pages/order/detail";
    public static String url_merchant_list = "ui-h5/pages/merchant/list";
    public static String url_merchant_add = "ui-h5/pages/merchant/add";
    public static String url_merchant_detail = "ui-h5/pages/merchant/detail";
    public static String url_merchant_delete = "ui-h5/pages/merchant/delete";
    public static String url_franchisee_add = "ui-h5/pages/franchisee/add";
    public static String url_store_list = "ui-h5/pages/store/list";
    public static String url_store_detail = "ui-h5/pages/store/detail";
    public static String url_wallet_wallet = "ui-h5/pages/wallet/wallet";
    public static String url_order_end = "ui-h5/pages/order/end";
    public static String url_device_deviceStore = "ui-h5/pages/device/deviceStore";
    public static String url_device_solt = "ui-h5/pages/device/solt";
    public static String url_device_assignDevice = "ui-h5/pages/device/assignDevice";
    public static String url_exception_list = "ui-h5/pages/notice/exception";
    public static String url_setting_aboutUs = "ui-h5/pages/setting/aboutUs";
    public static String url_setting_version = "ui-h5/pages/setting/version";
    public static String url_setting_safe = "ui-h5/pages/setting/safe";
    public static String url_wallet_dayDetail = "ui-h5/pages/merchant/dayProfit";
    public static String url_device_benifit = "ui-h5/pages/device/benifit";
    public static String url_setting_setting = "ui-h5/pages/setting/setting";
    public static String url_setting_suggestion = "ui-h5/pages/setting/suggestion";
    public static String url_device_wifi = "ui-h5/pages/device/wifi";
    public static String url_order_refund = "ui-h5/pages/order/refund";

    /**
     * The base URL is rebuilt from Config.getCurrentHostUrl on each call. A host change therefore
     * applies to later page URLs and to XWebView's host check for the bridge.
     */
    public static String getBase_url() {
        return Config.getCurrentHostUrl() + "/";
    }
}

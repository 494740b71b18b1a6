/*
 * Bridge between a WebView page and native screens. Methods marked with JavascriptInterface can be
 * called from page script, and they open native activities or ask for permissions through the
 * hosting BaseActivity. The unmarked return methods are called from Java and push results back by
 * running a named JavaScript function in the page. Every call into the page is posted to the
 * WebView's thread, and free-text values are escaped before being placed inside single-quoted
 * script strings.
 */
package com.lorvavan.lorvavan_ht.ui.webview;

import android.Manifest;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.custom.countryCode.PickActivity;
import com.lorvavan.lorvavan_ht.custom.photo.MGalleryActivity;
import com.lorvavan.lorvavan_ht.presenter.DevicePresenter;
import com.lorvavan.lorvavan_ht.ui.WifiListActivity;
import com.lorvavan.lorvavan_ht.ui.device.DeviceScanActivity;
import com.lorvavan.lorvavan_ht.utils.LanguageUtils;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxDeviceTool;
import com.vondear.rxtool.view.RxToast;

import java.util.List;

public class AndroidJs {


    private BaseActivity context;
    private WebView webView;

    public AndroidJs(WebView webView, BaseActivity baseActivity) {
        this.context = baseActivity;
        this.webView = webView;
    }

    /**
     * 过期跳登录
     */
    @JavascriptInterface
    public void gotoLogin() {
        // The null check only guards this method; the other entry points use context directly.
        if (context != null) {//过期登录判断
            context.expiredUserInfo();
        }
    }

    /**
     * 选择地点
     */
    @JavascriptInterface
    public void gotoMap() {
        MapActivity.doIntent(context);
    }

    /**
     * 跳转配网
     *
     * @param equip_id
     */
    @JavascriptInterface
    public void gotoSettingWifi(String equip_id) {
        WifiListActivity.doIntent(context, equip_id);
    }

    /**
     * 跳转国家
     */
    @JavascriptInterface
    public void gotoCountryCode() {
        // Request code 111 is how the host activity's onActivityResult tells the picked country
        // code apart from its other results.
        RxActivityTool.skipActivityForResult(context, PickActivity.class, 111);
        context.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_silent);
    }

    /**
     * 跳转订单详情
     *
     * @param id
     */
    @JavascriptInterface
    public void gotoOrderContent(String id) {
        // The id is appended as a query string, so id 42 gives "?id=42".
        XWebView.doIntent(context, XWebViewPresenter.url_order_detail, "?id=" + id);
    }

    /**
     * 获取语言
     */
    @JavascriptInterface
    public void getLang() {
        String lang = LanguageUtils.getLangToBack(context);
        // Bridge methods run on a background thread, while WebView calls must be made on its UI
        // thread, so loadUrl is posted there.
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:getLang('" + lang + "')");
            }
        });
    }

    /**
     * 扫码
     */
    @JavascriptInterface
    public void gotoScan() {
        // If the camera is already granted, the scanner opens at once; otherwise it opens only
        // after the user grants the permission, and a denial shows an error toast.
        if (!RxDeviceTool.checkPermission(context, Manifest.permission.CAMERA)) {//提示申请权限
            XXPermissions.with(context).permission(Manifest.permission.CAMERA).request(new OnPermissionCallback() {
                @Override
                public void onGranted(List<String> permissions, boolean all) {
                    DeviceScanActivity.doIntent(context, DevicePresenter.WEB_FROM);
                }

                @Override
                public void onDenied(List<String> permissions, boolean never) {
                    RxToast.error(context, context.getString(R.string.error_no_permission));
                }
            });
        } else {
            DeviceScanActivity.doIntent(context, DevicePresenter.WEB_FROM);
        }
    }

    /**
     * 查看图片
     *
     * @param type
     */
    public void gotoPhoto(int type) {
        MGalleryActivity.doIntent(context, type, true);
    }

    /**
     * 返回地址
     *
     * @param address
     */
    //返回参数 lat 纬度  lng 经度   address地址
    public void returnAddress(double lat, double lng, String address) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // Doubles print in Java's decimal form, so 22.5 becomes '22.5'; only the address
                // is escaped, since it is the free-text value.
                webView.loadUrl("javascript:getLocation('" + lat + "','" + lng + "'," + "'" + escapeJs(address) + "')");
            }
        });
    }


    /**
     * 返回选择区号
     *
     * @param code
     */
    //返回参数 code 0086 ....
    public void returnCode(final int code) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                // code is an int, so it needs no escaping; 86 is sent as '86', without leading
                // zeros.
                webView.loadUrl("javascript:getCountryCode('" + code + "')");
            }
        });
    }


    /**
     * 返回扫码结果
     *
     * @param equip_id
     */
    //返回参数 equip_id 扫描出来的二维码
    public void returnScan(String equip_id) {
        webView.post(new Runnable() {
            @Override
            public void run() {
                webView.loadUrl("javascript:getEquipId('" + escapeJs(equip_id) + "')");
            }
        });
    }

    // 转义后可安全放入单引号包裹的JS字符串
    private static String escapeJs(String value) {
        // Null is returned unchanged, and concatenating it into the script puts the text null
        // inside the quotes.
        if (value == null) {
            return null;
        }
        // Backslashes are doubled first; doing that later would also double the backslashes just
        // added before quotes. For example, a'b becomes a\'b, and a line break becomes the two
        // characters \n.
        return value.replace("\\", "\\\\").replace("'", "\\'").replace("\n", "\\n").replace("\r", "\\r");
    }


}

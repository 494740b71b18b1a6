/*
 * Shows a web page in an activity and bridges it to native screens. init turns the intent extras
 * into the final URL, prefixing the base URL for relative paths. setWebView then applies cookies
 * and settings through WebViewUtil, exposes the AndroidJs bridge only when the page host matches
 * the base host, wires progress, title and file-chooser callbacks, and loads the page. A file pick
 * parks the WebView's callback in one of two fields until a PhotoBean or PhotoEntry event answers
 * it, while map, scan and country-code results reach the page through AndroidJs.
 */
package com.lorvavan.lorvavan_ht.ui.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.litao.android.lib.entity.PhotoEntry;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.bean.event.MapAddressEvent;
import com.lorvavan.lorvavan_ht.bean.event.WebScanEvent;
import com.lorvavan.lorvavan_ht.custom.countryCode.Country;
import com.lorvavan.lorvavan_ht.custom.photo.PhotoBean;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.utils.AndroidBug5497Workaround;
import com.lorvavan.lorvavan_ht.utils.webview.WebViewUtil;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxLogTool;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class XWebView extends BaseActivity {

    private TitleView titleView;
    private WebView webview;
    private ProgressBar progressBar;
    private WebViewUtil webViewUtil;
    private AndroidJs androidJs;
    private String pageUrl;


    /**
     * init reads these keys back. params is appended to the URL with no separator added, so it
     * must carry its own, such as "?id=5".
     */
    public static void doIntent(Context mContext, String url, String params) {
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putString("data", params);
        RxActivityTool.skipActivity(mContext, XWebView.class, bundle);
    }

    @Override
    public void setStatusBarStyle() {
        super.setStatusBarStyle();
        AndroidBug5497Workaround.assistActivity(this);
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.header);
        webview = findViewById(R.id.webview);
        progressBar = findViewById(R.id.progressBar);
    }


    @Override
    public int initLayout() {
        return R.layout.activity_xwebview;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // A sticky MapAddressEvent posted earlier arrives during this call, before setWebView
        // creates androidJs, which is why that handler checks androidJs for null.
        EventBus.getDefault().register(this);
        String url = getIntent().getStringExtra("url");
        String params = getIntent().getStringExtra("data");
        if (params == null || params.equals("")) params = "";

        String base = "";
        // A null URL, or one not starting with "http", is taken as a path under
        // XWebViewPresenter's base URL.
        if (url == null || !url.startsWith("http") && !url.startsWith("https"))
            base = XWebViewPresenter.getBase_url();
        // Example: "ui-h5/pages/order/list" with params "?id=3" becomes base +
        // "ui-h5/pages/order/list?id=3&form=Android". Empty params add nothing, not even the form
        // marker.
        url = base + url + (params == null || params.equals("") ? "" : params + "&form=Android") ;
        RxLogTool.i("url:" + url);
        pageUrl = url;
        webViewUtil = new WebViewUtil(this, webview, url);
        titleView.setClickFinishLister(new TitleView.IBack() {
            @Override
            public void back(View view) {
                onBackPressed();
            }
        });
        setWebView();

    }

    private void setWebView() {
        //设置webview的cookie
        webViewUtil.setWebViewCookie();
        //设置webview的常用设置
        webViewUtil.setWebViewSetting();
        androidJs = new AndroidJs(webview, this);
        // Pages on any other host get no "AndroidJs" object in their window.
        if (isAppHost(pageUrl)) {
            webview.addJavascriptInterface(androidJs, "AndroidJs");
        }
        // Showing 20% up front gives feedback before the first onProgressChanged call arrives.
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setProgress(20);
        //设置webviewClient
        webViewUtil.setWebViewClient(progressBar);

        webview.setWebChromeClient(new WebChromeClient() {
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(progress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                titleView.setTitle(title);
            }

            // These overloads carry no @Override: older WebView versions find them by signature,
            // and newer ones call onShowFileChooser instead. Each parks the single-Uri callback
            // and opens the photo picker.
            public void openFileChooser(ValueCallback<Uri> uploadFile) {
                mUploadMessage = uploadFile;
                androidJs.gotoPhoto(1);
            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType) {
                mUploadMessage = uploadFile;
                androidJs.gotoPhoto(1);

            }

            public void openFileChooser(ValueCallback<Uri> uploadFile, String acceptType, String capture) {
                mUploadMessage = uploadFile;
                androidJs.gotoPhoto(1);
            }

            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Returning true takes ownership of filePathCallback, so the WebView waits for an
                // onReceiveValue call, which PhotoBean or PhotoEntry supplies.
                mUploadCallbackAboveL = filePathCallback;
                androidJs.gotoPhoto(1);
                return true;
            }
        });
        webViewUtil.loadUrl();
    }


    /**
     * Only hosts are compared, case-insensitively; scheme, port and path are ignored. A null or
     * hostless URL on either side gives false.
     */
    private static boolean isAppHost(String url) {
        if (url == null) return false;
        String host = Uri.parse(url).getHost();
        String baseHost = Uri.parse(XWebViewPresenter.getBase_url()).getHost();
        return host != null && baseHost != null && host.equalsIgnoreCase(baseHost);
    }

    /**
     * These hold the pending chooser callbacks: single-Uri from openFileChooser and array from
     * onShowFileChooser. Each is nulled once answered so it receives one value.
     */
    private ValueCallback<Uri> mUploadMessage;
    private ValueCallback<Uri[]> mUploadCallbackAboveL;

    @Override
    public void onBackPressed() {
        // Back walks the page history first and closes the activity only when no history is left.
        if (webview.canGoBack()) {
            webview.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        webViewUtil.onDestroy();
        super.onDestroy();
    }

    /**
     * sticky delivers the last posted address even if it was posted before this activity
     * registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void MapAddressEvent(MapAddressEvent event) {
        if (androidJs != null)
            androidJs.returnAddress(event.getLat(), event.getLng(), event.getAddress());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PhotoBean(PhotoBean event) {
        // id 64, or a send with nothing ticked, ends the pick with no file. Both callbacks get null
        // so the page's chooser is released.
        if (event.id == 64 || event.photos.isEmpty()) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }
            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            return;
        }
        // Only the first photo is handed to the page.
        RxLogTool.i("path:" + event.photos.get(0).getPath());
        Uri uri = Uri.fromFile(new File(event.photos.get(0).getPath()));
        // The array callback is tried first, and the single-Uri one only when the array one is
        // absent. The picked file is passed as a file Uri.
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PhotoEntry(PhotoEntry event) {
        // This is the same handoff as PhotoBean for one picked entry, but with no cancel case.
        Uri uri = Uri.fromFile(new File(event.getPath()));
        if (mUploadCallbackAboveL != null) {
            mUploadCallbackAboveL.onReceiveValue(new Uri[]{uri});
            mUploadCallbackAboveL = null;
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void WebScanEvent(WebScanEvent event) {
        androidJs.returnScan(event.getEqiup_id());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result for request 111 is handled. The "country" extra is parsed from JSON,
        // and a null parse sends nothing to the page.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            Country country = Country.fromJson(data.getStringExtra("country"));
            if (country != null) {
                androidJs.returnCode(country.code);
            }
        }
    }

}

package com.lorvavan.lorvavan_ht.utils.webview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.lorvavan.lorvavan_ht.base.Config;
import com.lorvavan.lorvavan_ht.base.UserConfig;

/**
 * Sets up a WebView for the app's web pages: login cookies for the app host, common settings,
 * a client that shows the progress bar while a page loads, and teardown.
 * Call order: setWebViewCookie, setWebViewSetting, setWebViewClient, loadUrl; onDestroy at the end.
 */
public class WebViewUtil {

    private final Activity activity;
    private WebView webView;
    private final String url;

    public WebViewUtil(Activity activity, WebView webView, String url) {
        this.activity = activity;
        this.webView = webView;
        this.url = url;
    }

    /**
     * Puts the login the app holds (the same values HttpUtils sends as headers) into cookies for
     * the app host, so its pages are signed in.
     */
    public void setWebViewCookie() {
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.setAcceptCookie(true);
        cookieManager.setAcceptThirdPartyCookies(webView, true);
        String host = Config.getCurrentHostUrl();
        cookieManager.setCookie(host, "token=" + nonNull(UserConfig.getToken(activity)) + "; path=/");
        cookieManager.setCookie(host, "token_type=" + nonNull(UserConfig.getTokenType(activity)) + "; path=/");
        cookieManager.flush();
    }

    public void setWebViewSetting() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
    }

    /**
     * The progress bar shows while a page loads.
     */
    public void setWebViewClient(final ProgressBar progressBar) {
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String link, Bitmap favicon) {
                super.onPageStarted(view, link, favicon);
                if (progressBar != null) progressBar.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String link) {
                super.onPageFinished(view, link);
                if (progressBar != null) progressBar.setVisibility(View.GONE);
            }
        });
    }

    public void loadUrl() {
        webView.loadUrl(url);
    }

    public void onDestroy() {
        if (webView == null) return;
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.removeAllViews();
        webView.destroy();
        webView = null;
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}

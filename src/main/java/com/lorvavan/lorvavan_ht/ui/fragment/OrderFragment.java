/*
 * Shows the order list as a web page, using the same layout as the web-view screen. init picks the
 * URL, and setWebView applies cookies and settings, adds the AndroidJs bridge, and wires the
 * progress bar and title before it loads the page. webViewUtil tears the web view down in
 * onDestroy.
 */
package com.lorvavan.lorvavan_ht.ui.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseFragment;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.ui.webview.AndroidJs;
import com.lorvavan.lorvavan_ht.ui.webview.XWebViewPresenter;
import com.lorvavan.lorvavan_ht.utils.webview.WebViewUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * 订单页面
 */
public class OrderFragment extends BaseFragment {
    private WebView webview;
    private ProgressBar progressBar;
    private WebViewUtil webViewUtil;
    private AndroidJs androidJs;
    private TitleView titleView;
    private String url;

    @Override
    protected int initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.activity_xwebview;
    }

    @Override
    protected void initView(View view) {
        titleView = view.findViewById(R.id.header);
        webview = view.findViewById(R.id.webview);
        progressBar = view.findViewById(R.id.progressBar);
    }


    @Override
    protected void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bundle bundle = this.getArguments();
        // The default URL is the base URL plus the order list path with "?type=js". A non-empty
        // "url" argument replaces it; an empty or missing one keeps the default.
        url = XWebViewPresenter.getBase_url() + XWebViewPresenter.url_order_list + "?type=js";
        if (bundle != null) {
            String intentUrl = bundle.getString("url");
            if (!TextUtils.isEmpty(intentUrl))
                url = intentUrl;
        }
        titleView.setNoLeft();
        webViewUtil = new WebViewUtil(activity, webview, url);
        setWebView();
    }

    private void setWebView() {
        // Cookies, settings and the JavaScript bridge are all set up before loadUrl at the end, so
        // the first page loaded already has them.
        webViewUtil.setWebViewCookie();
        webViewUtil.setWebViewSetting();
        androidJs = new AndroidJs(webview, activity);
        // Page scripts reach the AndroidJs object under the name "AndroidJs".
        webview.addJavascriptInterface(androidJs, "AndroidJs");
        progressBar.setVisibility(View.VISIBLE);
        // Shows a partly filled bar at once, before the page reports any progress.
        progressBar.setProgress(20);
        webViewUtil.setWebViewClient(progressBar);

        webview.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The bar is hidden once loading reaches 100. Any other value shows the bar and
                // sets its level.
                if (newProgress == 100) {
                    progressBar.setVisibility(View.GONE);
                } else {
                    progressBar.setVisibility(View.VISIBLE);
                    progressBar.setProgress(newProgress);
                }
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // The title bar follows the title of the loaded page.
                titleView.setTitle(title);
            }
        });

        webViewUtil.loadUrl();
    }


    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        // The web view helper is torn down before super.onDestroy runs.
        webViewUtil.onDestroy();
        super.onDestroy();
    }
}

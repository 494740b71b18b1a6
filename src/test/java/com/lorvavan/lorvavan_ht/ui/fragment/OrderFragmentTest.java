/*
 * Checks the order tab's WebView for a shop account: the URL it loads, the token cookie, the
 * JavaScript bridge and the WebView settings. serveOrderTarget restarts the server with the order
 * tab's target path replaced and logs in. openOrderTab then builds the main screen and returns the
 * tab's WebView, so the helpers must be called in that order. An empty target must fall back to
 * the order list with type=js.
 */
package com.lorvavan.lorvavan_ht.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.MainActivity;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.UserConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;



/** The order tab's WebView. */
public class OrderFragmentTest extends AppTestBase {

    /** Restarts the server on seed data whose "order" tab target is the given path, logs in shop01. */
    private void serveOrderTarget(String target) throws Exception {
        // The seed's default target is the quoted "ui-h5/pages/order/list?type=js". It is replaced
        // with the quotes, so an empty target serves "".
        serveSeed("\"ui-h5/pages/order/list?type=js\"", "\"" + target + "\"");
        login("shop01", "shop1234");
    }

    /** Opens the order tab of the main screen and returns its WebView. */
    private WebView openOrderTab() throws Exception {
        MainActivity main = launch(MainActivity.class).get();
        View tab = main.findViewById(R.id.rb_order);
        waitFor("order tab shown", () -> tab.getVisibility() == View.VISIBLE);
        tab.performClick();
        // settle lets the tab's fragment and its WebView come up before the lookup.
        settle();
        return main.getSupportFragmentManager().findFragmentByTag("order").getView().findViewById(R.id.webview);
    }

    @Test
    public void loadsMenuTargetWithLoginBridgeAndSettings() throws Exception {
        serveOrderTarget("ui-h5/pages/order/list?type=menu");
        WebView view = openOrderTab();
        ShadowWebView web = shadowOf(view);
        // The relative target is loaded with the server address in front.
        assertEquals(server.url() + "/ui-h5/pages/order/list?type=menu", web.getLastLoadedUrl());
        String token = UserConfig.getToken(app);
        // The cookie for the server's address must carry "token=" with the stored login token.
        assertTrue(CookieManager.getInstance().getCookie(server.url()).contains("token=" + token));
        // The bridge object must be registered under the name AndroidJs.
        assertNotNull(web.getJavascriptInterface("AndroidJs"));
        assertTrue(view.getSettings().getJavaScriptEnabled() && view.getSettings().getDomStorageEnabled());
    }

    @Test
    public void emptyMenuTargetFallsBackToOrderList() throws Exception {
        serveOrderTarget("");
        // An empty target loads the same type=js order list as the seed's default.
        assertEquals(server.url() + "/ui-h5/pages/order/list?type=js", shadowOf(openOrderTab()).getLastLoadedUrl());
    }
}

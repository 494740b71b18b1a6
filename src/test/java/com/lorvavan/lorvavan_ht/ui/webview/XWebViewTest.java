/*
 * Tests XWebView, which loads app pages, against the test server. It covers the URL built from a
 * path and parameters, and the AndroidJs bridge calls that start other screens or answer the page
 * through javascript: URLs. It also covers the file chooser served by the photo gallery, back
 * navigation through page history, and the escaping of text handed back to the page. open() starts
 * the screen with the url and data extras each test uses. The tests idle the main looper before
 * reading the last loaded URL.
 */
package com.lorvavan.lorvavan_ht.ui.webview;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.bean.event.MapAddressEvent;
import com.lorvavan.lorvavan_ht.bean.event.WebScanEvent;
import com.lorvavan.lorvavan_ht.custom.countryCode.Country;
import com.lorvavan.lorvavan_ht.custom.countryCode.PickActivity;
import com.lorvavan.lorvavan_ht.custom.photo.MGalleryActivity;
import com.lorvavan.lorvavan_ht.custom.photo.MGalleryActivityTest;
import com.lorvavan.lorvavan_ht.ui.WifiListActivity;
import com.lorvavan.lorvavan_ht.ui.device.DeviceScanActivity;
import com.lorvavan.lorvavan_ht.ui.login.LoginCodeActivity;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;

import java.io.File;
import java.nio.file.Files;

/** App pages open with the built URL and the AndroidJs bridge, and answer the page's requests. */
public class XWebViewTest extends AppTestBase {

    @Test
    public void pageLoadsAndPicksFileAndWalksBack() throws Exception {
        login("agent01", "agent123");
        XWebView screen = open(XWebViewPresenter.url_order_list, "?type=js");
        WebView web = screen.findViewById(R.id.webview);
        // The server base goes before the path, the given parameters follow, and "&form=Android"
        // comes last.
        String url = server.url() + "/ui-h5/pages/order/list?type=js&form=Android";
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        AndroidJs js = (AndroidJs) shadowOf(web).getJavascriptInterface("AndroidJs");
        // getLang answers the page with the app's language, here en.
        js.getLang();
        shadowOf(getMainLooper()).idle();
        assertEquals("javascript:getLang('en')", shadowOf(web).getLastLoadedUrl());

        File photo = new File(app.getFilesDir(), "id.png");
        Files.write(photo.toPath(), new byte[]{1});
        // Offers the one-byte file to the gallery under the album name "Camera".
        MGalleryActivityTest.Media.serve(photo.getAbsolutePath(), "Camera");
        // The starting value is non-null, so the null read later proves the callback really ran
        // with null.
        Uri[][] chosen = {new Uri[0]};
        // a send with nothing ticked answers the page's chooser with nothing
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        MGalleryActivityTest.open(shadowOf(app).getNextStartedActivity()).findViewById(R.id.send_photos).performClick();
        assertNull(chosen[0]);
        // A second chooser request, this time answered with a ticked photo.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> chosen[0] = uris, null);
        assertEquals(MGalleryActivity.class.getName(), shadowOf(app).peekNextStartedActivity().getComponent().getClassName());
        MGalleryActivity gallery = MGalleryActivityTest.open(shadowOf(app).getNextStartedActivity());
        // With a photo ticked, sending answers the chooser with file URIs, the first being the
        // saved photo.
        MGalleryActivityTest.check(gallery, 1);
        gallery.findViewById(R.id.send_photos).performClick();
        assertEquals(Uri.fromFile(photo), chosen[0][0]);

        // Two history entries let the first back press go back within the page instead of closing
        // the screen.
        shadowOf(web).pushEntryToHistory(url);
        shadowOf(web).pushEntryToHistory(url + "#detail");
        screen.onBackPressed();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        // No earlier entry is left, so this back press finishes the screen.
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void bridgeOpensTheAppsScreens() throws Exception {
        login("agent01", "agent123");
        // Camera and location are granted up front, so the scan and map screens can start without
        // a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        XWebView screen = open(XWebViewPresenter.url_device_list, "");
        WebView web = screen.findViewById(R.id.webview);
        AndroidJs js = (AndroidJs) shadowOf(web).getJavascriptInterface("AndroidJs");

        js.gotoOrderContent("7");
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(XWebView.class.getName(), intent.getComponent().getClassName());
        // The detail path arrives as the url extra and "?id=7" as the data extra of a new
        // XWebView.
        assertEquals("ui-h5/pages/order/detail?id=7", intent.getStringExtra("url") + intent.getStringExtra("data"));
        js.gotoMap();
        assertEquals(MapActivity.class.getName(), nextStarted());
        js.gotoSettingWifi("860000000100001");
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(WifiListActivity.class.getName(), intent.getComponent().getClassName());
        // The IMEI given to the bridge is passed on as the equipImei extra.
        assertEquals("860000000100001", intent.getStringExtra("equipImei"));
        js.gotoScan();
        intent = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceScanActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("WEB_FROM", intent.getStringExtra("FORM"));

        js.gotoCountryCode();
        // The country picker is started for a result, so it is read from the screen's own shadow,
        // not the app's.
        intent = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(PickActivity.class.getName(), intent.getComponent().getClassName());
        shadowOf(screen).receiveResult(intent, Activity.RESULT_OK,
                new Intent().putExtra("country", new Country("Cambodia", 855).toJson()));
        shadowOf(getMainLooper()).idle();
        // The picked code is handed back to the page through getCountryCode.
        assertEquals("javascript:getCountryCode('855')", shadowOf(web).getLastLoadedUrl());

        js.gotoLogin();
        settle();
        assertEquals(LoginCodeActivity.class.getName(), nextStarted());
    }

    /** The base goes only in front of paths, "&form=Android" only after parameters, the bridge only on the app host. */
    @Test
    public void urlAndHostRules() throws Exception {
        WebView web = open("https://help.example.org/faq", "?q=bind").findViewById(R.id.webview);
        // A full https URL is used as given, with "&form=Android" appended to its parameters.
        assertEquals("https://help.example.org/faq?q=bind&form=Android", shadowOf(web).getLastLoadedUrl());
        // A foreign host gets no AndroidJs bridge.
        assertNull(shadowOf(web).getJavascriptInterface("AndroidJs"));

        web = open(XWebViewPresenter.url_setting_aboutUs, null).findViewById(R.id.webview);
        // Null parameters add nothing, not even "&form=Android".
        assertEquals(server.url() + "/ui-h5/pages/setting/aboutUs", shadowOf(web).getLastLoadedUrl());
        assertNotNull(shadowOf(web).getJavascriptInterface("AndroidJs"));
    }

    /** Texts handed to the page are escaped for a single-quoted JS string. */
    @Test
    public void answersAreEscapedForThePage() throws Exception {
        WebView web = open(XWebViewPresenter.url_device_bind, "?equip_id=1").findViewById(R.id.webview);
        // The scan result A'1\ must reach the page as A\'1\\ inside getEquipId.
        EventBus.getDefault().post(new WebScanEvent("A'1\\"));
        shadowOf(getMainLooper()).idle();
        assertEquals("javascript:getEquipId('A\\'1\\\\')", shadowOf(web).getLastLoadedUrl());
        EventBus.getDefault().post(new MapAddressEvent("O'Neil St\r\n2", 11.5, 104.9));
        shadowOf(getMainLooper()).idle();
        // Coordinates are printed as 11.5 and 104.9; the quote is escaped, and CR and LF become
        // the two-character escapes \r and \n.
        assertEquals("javascript:getLocation('11.5','104.9','O\\'Neil St\\r\\n2')", shadowOf(web).getLastLoadedUrl());
    }

    private XWebView open(String url, String params) {
        // Both extras are always put, even when the parameters are null.
        return launch(XWebView.class, new Intent(app, XWebView.class).putExtra("url", url).putExtra("data", params)).get();
    }
}

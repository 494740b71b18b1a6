/*
 * Calls WifiUtils.getScanResults with a list that setUp pre-fills with one "Earlier" row, then
 * reads the list back through rows() to see whether a scan kept, replaced or reordered it.
 * Permissions, the Wi-Fi switch and the scan results are set through Robolectric shadows before
 * each call.
 */
package com.lorvavan.lorvavan_ht.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.net.wifi.WifiManager;

import com.lorvavan.lorvavan_ht.bean.ScanResultList.ScanWifiBean;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowScanResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The scan list of the Wi-Fi setup screen: a scan without permission or Wi-Fi fails and keeps the old list. */
@RunWith(RobolectricTestRunner.class)
public class WifiUtilsTest {
    private Application app;
    private WifiManager wifiManager;
    private final List<ScanWifiBean> list = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifiManager = app.getSystemService(WifiManager.class);
        list.add(new ScanWifiBean("Earlier", -50, "[ESS]"));
    }

    /**
     * Renders each entry as "ssid level;", so one string compare checks both content and order.
     */
    private String rows() {
        StringBuilder out = new StringBuilder();
        for (ScanWifiBean b : list) out.append(b.getSsid()).append(' ').append(b.getSignalLevel()).append(';');
        return out.toString();
    }

    @Test
    public void failedScanKeepsTheListItHad() {
        WifiUtils wifi = WifiUtils.getInstance();
        // Each failing call below has one more precondition granted than the one before: first the
        // Wi-Fi state permission, then fine location, then the Wi-Fi switch.
        assertFalse(wifi.getScanResults(app, list)); // no Wi-Fi permission
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        assertFalse(wifi.getScanResults(app, list)); // no location permission
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifiManager.setWifiEnabled(false);
        assertFalse(wifi.getScanResults(app, list));
        assertEquals("Earlier -50;", rows());
    }

    @Test
    public void throttledScanStillListsTheResultsHeld() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:01", "[ESS]", -70, 2412),
                ShadowScanResult.newInstance("Office", "02:00:00:00:00:02", "[ESS]", -45, 2437)));
        // startScan now reports failure, yet getScanResults still returns true and lists the
        // results the manager already holds.
        shadowOf(wifiManager).setStartScanSucceeds(false);
        assertTrue(WifiUtils.getInstance().getScanResults(app, list));
        // Office comes first though it was given second: rows run from the strongest signal, -45
        // before -70, and the "Earlier" row is gone.
        assertEquals("Office -45;Cafe -70;", rows());
    }
}

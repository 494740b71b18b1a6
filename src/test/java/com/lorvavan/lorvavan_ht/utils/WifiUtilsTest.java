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

/** The scan list J24 shows: one row per named network, strongest first; a failed scan keeps the old list. */
@RunWith(RobolectricTestRunner.class)
public class WifiUtilsTest {
    private Application app;
    private WifiManager wifiManager;
    private final List<ScanWifiBean> list = new ArrayList<>();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        wifiManager = app.getSystemService(WifiManager.class);
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:01", "[WPA2-PSK]", -60, 2412),
                ShadowScanResult.newInstance("Office", "02:00:00:00:00:02", "[WPA2-PSK]", -40, 2437),
                ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:03", "[WPA2-PSK]", -75, 2462),
                ShadowScanResult.newInstance("", "02:00:00:00:00:04", "[ESS]", -20, 2412),
                ShadowScanResult.newInstance("Guest", "02:00:00:00:00:05", "[ESS]", -90, 2412)));
        list.add(new ScanWifiBean("Earlier", -50, "[ESS]"));
    }

    private String rows() {
        StringBuilder out = new StringBuilder();
        for (ScanWifiBean b : list) out.append(b.getSsid()).append(' ').append(b.getSignalLevel()).append(';');
        return out.toString();
    }

    @Test
    public void scanIsDedupedAndStrongestFirst() {
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        assertTrue(WifiUtils.getInstance().getScanResults(app, list));
        assertEquals("Office -40;Cafe -60;Guest -90;", rows());
    }

    @Test
    public void failedScanKeepsTheListItHad() {
        WifiUtils wifi = WifiUtils.getInstance();
        assertFalse(wifi.getScanResults(app, list)); // no Wi-Fi permission
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE);
        assertFalse(wifi.getScanResults(app, list)); // no location permission
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        wifiManager.setWifiEnabled(false);
        assertFalse(wifi.getScanResults(app, list));
        wifiManager.setWifiEnabled(true);
        shadowOf(wifiManager).setStartScanSucceeds(false);
        assertFalse(wifi.getScanResults(app, list));
        assertEquals("Earlier -50;", rows());
    }
}

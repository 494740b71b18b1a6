/*
 * Before each test the setup logs in as agent01, grants Wi-Fi and fine-location permissions and
 * gives the shadow WifiManager four scan results. open starts the screen through
 * WifiListActivity.doIntent, so the intent carries the device IMEI, and replays it into launch.
 * connect fills the network dialog and taps Connect. The tests then check the Wi-Fi name and
 * password the test server recorded for that IMEI.
 */
package com.lorvavan.lorvavan_ht.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.net.wifi.WifiManager;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Map;

/** A device's Wi-Fi is set from the scanned list or from a typed network name. */
public class WifiListActivityTest extends AppTestBase {
    private static final String IMEI = "860000000100002"; // LV100002, agent01's
    private WifiManager wifiManager;

    @Before
    public void setUp() throws Exception {
        login("agent01", "agent123");
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_WIFI_STATE, Manifest.permission.ACCESS_FINE_LOCATION);
        wifiManager = app.getSystemService(WifiManager.class);
        // There are two Cafe entries with different BSSIDs and one entry with an empty SSID. The
        // expected list, Office then Cafe, shows the repeated name listed once and the nameless
        // one left out.
        shadowOf(wifiManager).setScanResults(Arrays.asList(
                ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:01", "[WPA2-PSK-CCMP][ESS]", -70, 2412),
                ShadowScanResult.newInstance("Office", "02:00:00:00:00:02", "[WPA2-PSK-CCMP][ESS]", -45, 2437),
                ShadowScanResult.newInstance("Cafe", "02:00:00:00:00:03", "[WPA2-PSK-CCMP][ESS]", -82, 2462),
                ShadowScanResult.newInstance("", "02:00:00:00:00:04", "[ESS]", -30, 2412)));
    }

    private WifiListActivity open() throws Exception {
        WifiListActivity.doIntent(app, IMEI);
        // doIntent only starts the activity on the application. The recorded intent is taken back
        // and passed to launch so the screen receives its extras.
        WifiListActivity screen = launch(WifiListActivity.class, shadowOf(app).getNextStartedActivity()).get();
        settle();
        return screen;
    }

    private static void connect(Dialog dialog, String name, String password) {
        // A null name leaves the name field as the dialog filled it, which is the case after
        // tapping a listed network.
        if (name != null) ((EditText) dialog.findViewById(R.id.dialog_wifi_name)).setText(name);
        ((EditText) dialog.findViewById(R.id.dialog_wifi_pwd)).setText(password);
        dialog.findViewById(R.id.dialog_wifi_connect).performClick();
    }

    @Test
    public void tappedNetworkAndPasswordAreSentForTheDevice() throws Exception {
        WifiListActivity screen = open();
        RecyclerView list = screen.findViewById(R.id.recycler_view);
        assertEquals("Office\nCafe\n", texts(list));

        // Row 0 is Office, the first entry in the list.
        list.getChildAt(0).findViewById(R.id.cl_wifi_item).performClick();
        assertTrue(dialogTexts().contains("Office"));
        connect(ShadowDialog.getLatestDialog(), null, "secret123");
        // The submission completes later, so the test polls for the toast before reading what the
        // server recorded.
        waitFor("success toast", () -> "Submitted successfully".equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> recorded = server.wifiOf(IMEI);
        assertEquals("Office", recorded.get("wifi_name"));
        assertEquals("secret123", recorded.get("password"));
        settle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void failedScanShowsTheLastListAndAddTakesATypedName() throws Exception {
        // The first visit runs with a working scan. The second visit has a failing scan and no
        // results, yet still lists Office and Cafe.
        open().finish();
        shadowOf(wifiManager).setStartScanSucceeds(false);
        shadowOf(wifiManager).setScanResults(new ArrayList<>());
        WifiListActivity screen = open();
        assertEquals("Office\nCafe\n", texts(screen.findViewById(R.id.recycler_view)));

        // The add link opens the same dialog, where the network name is typed instead of taken
        // from a row.
        screen.findViewById(R.id.tv_wifi_add).performClick();
        connect(ShadowDialog.getLatestDialog(), "Hidden-5G", "pw12345");
        waitFor("recorded", () -> server.wifiOf(IMEI) != null);
        assertEquals("Hidden-5G", server.wifiOf(IMEI).get("wifi_name"));
    }
}

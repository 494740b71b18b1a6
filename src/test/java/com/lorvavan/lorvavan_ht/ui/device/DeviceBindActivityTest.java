/*
 * Drives the device bind screen against the test server. find types an ID and taps the find
 * button. waitStart waits for the next started activity and requires an XWebView. page joins that
 * intent's url and data extras. Found IDs open the bind or assign page. Refused IDs show the
 * server's message in a dialog whose right button opens the detail page for 400 and 402 and starts
 * nothing for 422. Without a login, the scan icon leads to the password login screen.
 */
package com.lorvavan.lorvavan_ht.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.widget.EditText;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.ui.login.LoginPwdActivity;
import com.lorvavan.lorvavan_ht.ui.webview.XWebView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** A typed device ID is looked up and opens the bind, assign or detail page. */
public class DeviceBindActivityTest extends AppTestBase {
    @Test
    public void lookupOpensBindOrAssignPage() throws Exception {
        login("agent01", "agent123");
        DeviceBindActivity screen = launch(DeviceBindActivity.class).get();
        find(screen, "LV100001");
        // With this server data, LV100001 opens the bind page with equip_id, and CB300001 opens
        // the assign page with cabinet_id and type equip.
        assertEquals("ui-h5/pages/device/bind?equip_id=LV100001", page(waitStart()));
        find(screen, "CB300001");
        assertEquals("ui-h5/pages/device/assignDevice?cabinet_id=CB300001&type=equip", page(waitStart()));
    }

    /** DevicePresenter.doResult from the bind screen: 400 and 402 offer the detail page, 422 only the message. */
    @Test
    public void refusedLookupsShowTheServersReason() throws Exception {
        login("agent01", "agent123");
        DeviceBindActivity screen = launch(DeviceBindActivity.class).get();
        find(screen, "LV100002");
        waitFor("400 dialog", () -> dialogTexts().contains("is already bound to your account."));
        // The dialog gives the reason without repeating the ID.
        assertFalse(dialogTexts().contains("LV100002"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_right).performClick();
        assertEquals("ui-h5/pages/device/detail?equip_id=LV100002", page(waitStart()));

        find(screen, "CB300002");
        waitFor("402 dialog", () -> dialogTexts().contains("is a cabinet of another merchant."));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_right).performClick();
        assertEquals("ui-h5/pages/device/detail?cabinet_id=CB300002&type=cabinet", page(waitStart()));

        find(screen, "NOPE1");
        waitFor("422 dialog", () -> dialogTexts().contains("Device NOPE1 does not exist."));
        // There is no View button for 422, so the right button only closes the dialog and no
        // activity starts.
        assertFalse(dialogTexts().contains("View"));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_right).performClick();
        settle();
        assertNull(nextStarted());
    }

    @Test
    public void emptyIdAndScanIcon() throws Exception {
        // There is no login yet, so tapping scan sends the user to password login and finishes
        // this screen.
        DeviceBindActivity screen = launch(DeviceBindActivity.class).get();
        screen.findViewById(R.id.iv_scan).performClick();
        assertEquals(LoginPwdActivity.class.getName(), nextStarted());
        assertTrue(screen.isFinishing());

        login("agent01", "agent123");
        // The camera permission is granted so the scan icon starts DeviceScanActivity directly.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        screen = launch(DeviceBindActivity.class).get();
        // An empty ID is refused on the screen with a dialog.
        find(screen, "");
        assertTrue(dialogTexts().contains("Please enter the device ID"));
        screen.findViewById(R.id.iv_scan).performClick();
        Intent scan = shadowOf(app).getNextStartedActivity();
        assertEquals(DeviceScanActivity.class.getName(), scan.getComponent().getClassName());
        // The extra key is FORM. DeviceScanActivityTest launches the scanner with the same key,
        // holding NORMAL_FROM or WEB_FROM.
        assertEquals("NORMAL_FROM", scan.getStringExtra("FORM"));
    }

    private static void find(DeviceBindActivity screen, String id) {
        ((EditText) screen.findViewById(R.id.et_id)).setText(id);
        screen.findViewById(R.id.tv_find).performClick();
    }

    /** The next activity started, which must be an XWebView. */
    private Intent waitStart() throws InterruptedException {
        // The page starts only after the lookup answers, so the test polls. peek leaves the intent
        // queued for getNextStartedActivity.
        waitFor("an activity starts", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(XWebView.class.getName(), started.getComponent().getClassName());
        return started;
    }

    /** The page an XWebView intent asks for: path and parameters. */
    static String page(Intent intent) {
        // The url extra is directly followed by the data extra, with no separator added.
        return intent.getStringExtra("url") + intent.getStringExtra("data");
    }
}

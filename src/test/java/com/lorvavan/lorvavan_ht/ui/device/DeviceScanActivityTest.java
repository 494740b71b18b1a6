/*
 * Tests the scanner screen by handing its ZXingScannerView bitmaps of QR codes made with ZXing.
 * Native graphics mode gives real pixels for encoding and decoding. Each code holds LINK followed
 * by an ID, which the screen looks up and then opens an XWebView page or shows the server's
 * refusal. With FORM set to WEB_FROM, the result goes to an already open XWebView as a JavaScript
 * call. Album images reach the scanner through MGalleryActivity, with MGalleryActivityTest.Media
 * serving the files.
 */
package com.lorvavan.lorvavan_ht.ui.device;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Vibrator;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.Config;
import com.lorvavan.lorvavan_ht.custom.photo.MGalleryActivity;
import com.lorvavan.lorvavan_ht.custom.photo.MGalleryActivityTest;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.ui.webview.XWebView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

/** A scanned (or picked) QR code of a device link is looked up like a typed ID. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DeviceScanActivityTest extends AppTestBase {
    private static final String LINK = "https://qr.service.example/e/";

    @Test
    public void scanOpensBindPageAndCloses() throws Exception {
        login("agent01", "agent123");
        DeviceScanActivity screen = scan("NORMAL_FROM");
        TextView flashlight = screen.findViewById(R.id.tv_open_flashlight);
        // Each tap toggles the flashlight and swaps the label between its on and off texts.
        flashlight.performClick();
        assertEquals("Turn off flashlight", flashlight.getText().toString());
        flashlight.performClick();
        assertEquals("Turn on flashlight", flashlight.getText().toString());

        // The tests treat a non-null onPreviewFrame result as the scanner having taken the frame,
        // which is how the "scanning resumed" checks use it.
        assertNotNull(scanner(screen).onPreviewFrame(qr(LINK + "LV100001")));
        assertEquals("ui-h5/pages/device/bind?equip_id=LV100001", waitPage());
        // A successful read vibrates for 200 milliseconds.
        assertEquals(200, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void webScanHandsEquipIdToThePage() throws Exception {
        login("agent01", "agent123");
        // The web page must be open first so the scan has a page to hand the ID to.
        XWebView page = launch(XWebView.class, new Intent(app, XWebView.class).putExtra("url", "ui-h5/pages/device/list")).get();
        DeviceScanActivity screen = scan("WEB_FROM");
        // with no network the scan fails with a toast and scanning goes on
        goOffline();
        scanner(screen).onPreviewFrame(qr(LINK + "LV100002"));
        waitFor("network error", () -> app.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        // Pointing the host back at the test server lets the following lookups reach it.
        Config.CURRENT_HOST_URL = server.url();
        // a refused scan shows one dialog, the scanner's, whose Confirm resumes scanning
        scanner(screen).onPreviewFrame(qr(LINK + "XX1"));
        waitFor("refusal dialog", () -> dialogTexts().contains("Device " + LINK + "XX1 does not exist."));
        // Only the scanner's own dialog is shown, with no second one from the web flow.
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_right).performClick();
        settle();
        assertNotNull("scanning resumed", scanner(screen).onPreviewFrame(qr(LINK + "LV100002")));
        WebView web = page.findViewById(R.id.webview);
        // The page receives the ID through a javascript: URL calling getEquipId, and the scanner
        // then finishes.
        waitFor("page gets the id", () -> "javascript:getEquipId('LV100002')".equals(shadowOf(web).getLastLoadedUrl()));
        assertTrue(screen.isFinishing());
    }

    /** DevicePresenter.doResult from the scanner: the id comes from the message; a dismissed dialog resumes scanning. */
    @Test
    public void refusedScansShowReasonAndResume() throws Exception {
        login("agent01", "agent123");
        DeviceScanActivity screen = scan("NORMAL_FROM");
        goOffline();
        scanner(screen).onPreviewFrame(qr(LINK + "XX1"));
        waitFor("network error", () -> app.getString(R.string.error_network).equals(ShadowToast.getTextOfLatestToast()));
        Config.CURRENT_HOST_URL = server.url();
        settle();
        // After the network error a new frame is read again, so a failed request does not stop
        // scanning.
        assertNotNull("scanning resumed", scanner(screen).onPreviewFrame(qr(LINK + "XX1")));
        waitFor("422 dialog", () -> dialogTexts().contains("Device " + LINK + "XX1 does not exist."));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_right).performClick();
        settle();
        // The c path holds a cabinet ID. Its 402 refusal offers the detail page, as the bind
        // screen does.
        assertNotNull("scanning resumed", scanner(screen).onPreviewFrame(qr("https://qr.service.example/c/CB300002")));
        waitFor("402 dialog", () -> dialogTexts().contains("is a cabinet of another merchant."));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_right).performClick();
        assertEquals("ui-h5/pages/device/detail?cabinet_id=CB300002&type=cabinet", waitPage());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void albumImageIsDecodedAndLookedUp() throws Exception {
        login("agent01", "agent123");
        // A blank bitmap holds no code, which the screen reports with a toast.
        String plain = png("plain.png", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888));
        String code = png("code.png", qr(LINK + "LV100001"));
        MGalleryActivityTest.Media.serve(plain, "Camera", code, "Camera");
        DeviceScanActivity screen = scan("NORMAL_FROM");

        // Gallery position 0 is the plain image and position 1 is the code, so the scanner's
        // gallery intent has no camera tile.
        pick(screen, 0);
        assertEquals("No QR code found in the image", ShadowToast.getTextOfLatestToast());
        pick(screen, 1);
        assertEquals("ui-h5/pages/device/bind?equip_id=LV100001", waitPage());
    }

    /** Opens the album from the title, picks the photo at index in the gallery and sends it. */
    private void pick(DeviceScanActivity screen, int index) {
        ((TitleView) screen.findViewById(R.id.header)).getRightTxt().performClick();
        // The title's right text starts MGalleryActivity, and the recorded intent is passed to
        // MGalleryActivityTest.open with the permissions granted.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(MGalleryActivity.class.getName(), intent.getComponent().getClassName());
        MGalleryActivity gallery = MGalleryActivityTest.open(intent);
        MGalleryActivityTest.check(gallery, index);
        // Sending hands the picked image back to the scanner for decoding.
        gallery.findViewById(R.id.send_photos).performClick();
    }

    private DeviceScanActivity scan(String from) {
        return launch(DeviceScanActivity.class, new Intent(app, DeviceScanActivity.class).putExtra("FORM", from)).get();
    }

    private static ZXingScannerView scanner(DeviceScanActivity screen) {
        // The scanner view is the first child of content_frame.
        return (ZXingScannerView) ((ViewGroup) screen.findViewById(R.id.content_frame)).getChildAt(0);
    }

    /** The page of the next XWebView started. */
    private String waitPage() throws InterruptedException {
        waitFor("a page opens", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(XWebView.class.getName(), intent.getComponent().getClassName());
        // The url and data extras are joined in the same way as in DeviceBindActivityTest.page.
        return intent.getStringExtra("url") + intent.getStringExtra("data");
    }

    private static Bitmap qr(String text) throws Exception {
        // Encodes at 240 by 240, and each set module becomes a black pixel with the rest white.
        // The result is an image the scanner and the album decoder can read.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 240, 240);
        Bitmap bitmap = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 240; x++) {
            for (int y = 0; y < 240; y++) bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
        }
        return bitmap;
    }

    private String png(String name, Bitmap bitmap) throws Exception {
        File file = new File(app.getFilesDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the modules stay exact and the code stays decodable. The quality
            // value 100 has no effect for PNG.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file.getAbsolutePath();
    }
}

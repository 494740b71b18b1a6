/*
 * Checks an agent's mine tab: the name and ID lines, the two-row menu, the avatar fetched from the
 * server, and the screens that its rows, its settings item and its user card open. Native graphics
 * mode gives real bitmaps, so the avatar's centre pixel can be compared with a pixel of the same
 * image decoded straight from the server. Of the two menu rows only the wallet row starts a
 * screen.
 */
package com.lorvavan.lorvavan_ht.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.MainActivity;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.ui.mine.MineInfoActivity;
import com.lorvavan.lorvavan_ht.ui.mine.MineSettingActivity;
import com.lorvavan.lorvavan_ht.ui.webview.XWebView;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.InputStream;
import java.net.URL;

/** The mine tab. Native graphics, so the avatar's pixels can be compared. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MineFragmentTest extends AppTestBase {
    /**
     * Compares one pixel rather than the whole image, so scaling by the image loader does not
     * matter as long as the centre colour is kept.
     */
    private static int centre(ImageView view) {
        Bitmap shown = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // Integer division picks the centre and rounds down for odd sizes. A 48 by 48 bitmap gives
        // (24, 24), the point the test reads from the served file.
        return shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
    }

    @Test
    public void showsUserAndMenuAndOpensItsScreens() throws Exception {
        login("agent01", "agent123");
        MainActivity main = launch(MainActivity.class).get();
        View tab = main.findViewById(R.id.rb_mine);
        waitFor("mine tab shown", () -> tab.getVisibility() == View.VISIBLE);
        tab.performClick();
        // Idling the main looper runs the pending fragment transaction, so the mine fragment and
        // its view exist before the lookup.
        shadowOf(getMainLooper()).idle();
        View page = main.getSupportFragmentManager().findFragmentByTag("mine").getView();
        RecyclerView menu = page.findViewById(R.id.rv_mine);
        // Exactly two rows are expected.
        waitFor("menu rows", () -> menu.getChildCount() == 2);
        String shown = texts(page);
        // texts ends each text with a newline, so the account name and the "ID: " line must be
        // adjacent.
        assertTrue(shown, shown.contains("agent01\nID: Li Wei\n") && shown.contains("My Wallet") && shown.contains("Device Earnings"));
        ImageView avatar = page.findViewById(R.id.iv_header);
        int served;
        // Opens the avatar URL that UserConfig holds and decodes the image the fragment is
        // expected to show.
        try (InputStream in = new URL(UserConfig.getHeader(app)).openStream()) {
            served = BitmapFactory.decodeStream(in).getPixel(24, 24);
        }
        // Both checks are needed. Until the image has loaded the view may hold a drawable that is
        // not a BitmapDrawable, and the cast in centre would fail.
        waitFor("server's avatar shown", () -> avatar.getDrawable() instanceof BitmapDrawable && centre(avatar) == served);

        menu.getChildAt(1).findViewById(R.id.super_item).performClick(); // only "mine-wallet" opens a page
        // null here means the click started no activity.
        assertNull(nextStarted());
        menu.getChildAt(0).findViewById(R.id.super_item).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(XWebView.class.getName(), web.getComponent().getClassName());
        // The wallet url is absolute, with the server address in front.
        assertEquals(server.url() + "/ui-h5/pages/wallet/wallet", web.getStringExtra("url"));
        page.findViewById(R.id.super_setting).performClick();
        assertEquals(MineSettingActivity.class.getName(), nextStarted());
        page.findViewById(R.id.card).performClick();
        assertEquals(MineInfoActivity.class.getName(), nextStarted());
    }
}

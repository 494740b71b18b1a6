/*
 * These tests run against the seed data of the StandInServer set up by AppTestBase. Each logs in
 * with a seed account through login(), launches a screen with launch(), then uses waitFor until a
 * dialog or the bottom menu appears. Shown tabs are looked up by their fragment tags, and any
 * started activity is read from the application's shadow.
 */
package com.lorvavan.lorvavan_ht;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.lorvavan.lorvavan_ht.base.Config;
import com.lorvavan.lorvavan_ht.ui.device.DeviceBindActivity;
import com.lorvavan.lorvavan_ht.ui.fragment.DataFragment;
import com.lorvavan.lorvavan_ht.ui.fragment.Home2Fragment;
import com.lorvavan.lorvavan_ht.ui.fragment.HomeFragment;
import com.lorvavan.lorvavan_ht.ui.login.LoginPwdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;



/** The silent update check on the login and main screens, and the main tabs. */
public class MainActivityTest extends AppTestBase {

    @Test
    public void newerVersionOffersUpdateOnLoginAndMainScreens() throws Exception {
        // No login is needed for this part: launching the login screen alone brings up the update
        // dialog.
        launch(LoginPwdActivity.class);
        waitFor("update dialog on the login screen", () -> dialogTexts().contains("New version available"));
        String texts = dialogTexts();
        // The dialog must name version 1.4.4 and offer the Later button.
        assertTrue(texts, texts.contains("1.4.4") && texts.contains("Later"));
        // no market app here: the store page opens in the browser
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_right).performClick();
        // The right button is the update action. With no market app installed it yields a VIEW
        // intent for the store page.
        Intent update = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, update.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + app.getPackageName(), update.getDataString());

        // Logging in stores the token, so the main screen's requests are signed in.
        login("agent01", "agent123");
        MainActivity main = launch(MainActivity.class).get();
        waitFor("update dialog on the main screen", () -> dialogTexts().contains("New version available"));
        // "Later" with force 0 closes the app (as written)
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_left).performClick();
        assertTrue(main.isFinishing());
    }

    @Test
    public void tabsFollowTheMenu() throws Exception {
        login("agent01", "agent123");
        MainActivity main = launch(MainActivity.class).get();
        // The menu arrives over the network, so the radio group stays hidden until the reply is
        // handled.
        waitFor("bottom menu", () -> main.findViewById(R.id.radioGroup).getVisibility() == View.VISIBLE);
        // texts() joins visible TextViews in layout order, so this checks both the names and the
        // order of agent01's five tabs.
        assertEquals("Home\nData\nBind\nOperation\nMine\n", texts(main.findViewById(R.id.radioGroup)));
        assertTrue(shown(main, "home") instanceof HomeFragment);

        // settle() lets the fragment transaction run. Afterwards the home fragment is hidden but
        // still found by its tag.
        main.findViewById(R.id.rb_data).performClick();
        settle();
        assertTrue(shown(main, "data") instanceof DataFragment && shown(main, "data").isVisible());
        assertFalse(shown(main, "home").isVisible());

        // This item opens DeviceBindActivity instead of switching tabs.
        main.findViewById(R.id.ll_medic).performClick();
        assertEquals(DeviceBindActivity.class.getName(), nextStarted());

        // two backs more than 2 s apart (wall clock) stay, two within 2 s go to the launcher
        main.onBackPressed();
        // Worked timing: the first back is at t, the second at t+2.1 s, which only restarts the
        // window. The third back, a moment later, falls inside 2 s and leaves.
        Thread.sleep(2100);
        main.onBackPressed();
        assertNull(shadowOf(app).getNextStartedActivity());
        main.onBackPressed();
        Intent home = shadowOf(app).getNextStartedActivity();
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void shopAccountGetsItsOwnTabsNamedByTheMenu() throws Exception {
        // serveSeed edits the menu entry's label in the seed JSON, which shows that tab names come
        // from the server's menu.
        serveSeed("[\"order\", \"Orders\", 2,", "[\"order\", \"My Orders\", 2,");
        login("shop01", "shop1234");
        MainActivity main = launch(MainActivity.class).get();
        waitFor("bottom menu", () -> main.findViewById(R.id.radioGroup).getVisibility() == View.VISIBLE);
        // The shop account gets four tabs, and its home tab is a Home2Fragment under the tag
        // "home2".
        assertEquals("Home\nBind\nMy Orders\nMine\n", texts(main.findViewById(R.id.radioGroup)));
        assertTrue(shown(main, "home2") instanceof Home2Fragment);
    }

    @Test
    public void failedMenuCanBeAskedForAgain() throws Exception {
        login("agent01", "agent123");
        // Going offline before the launch makes the first menu request fail.
        goOffline();
        MainActivity main = launch(MainActivity.class).get();
        waitFor("ask-again dialog", () -> dialogTexts().contains(app.getString(R.string.error)));
        // The host has to be restored before the retry press, or the retry fails the same way.
        Config.CURRENT_HOST_URL = server.url();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_right).performClick();
        waitFor("bottom menu", () -> main.findViewById(R.id.radioGroup).getVisibility() == View.VISIBLE);
        assertTrue(shown(main, "home") instanceof HomeFragment);
    }

    /**
     * The tags are the ones MainActivity uses when it adds each tab's fragment.
     */
    private static Fragment shown(MainActivity main, String tag) {
        return main.getSupportFragmentManager().findFragmentByTag(tag);
    }
}

/*
 * Checks UpdateVersionUtil.compareVersion directly. It then drives the login and Settings screens
 * against the test server to see when the version dialog appears and what it reads.
 */
package com.lorvavan.lorvavan_ht.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.ui.login.LoginPwdActivity;
import com.lorvavan.lorvavan_ht.ui.mine.MineSettingActivity;

import org.junit.Test;



/** The update check's rules: which version counts as newer, and the "already latest" answer of Settings. */
public class UpdateVersionUtilTest extends AppTestBase {

    @Test
    public void comparesVersionsPartByPartAsNumbers() {
        // Parts compare as numbers: 10 beats 9 at the second part, so "1.10" is newer although it
        // sorts lower as text.
        assertEquals(1, UpdateVersionUtil.compareVersion("1.10", "1.9.9"));
        // An extra nonzero part makes the longer version newer (-1 here), while an extra zero part
        // ties, as "1.4" against "1.4.0" shows.
        assertEquals(-1, UpdateVersionUtil.compareVersion("1.4.3", "1.4.3.1"));
        assertEquals(-1, UpdateVersionUtil.compareVersion("1.4.3", "2"));
        assertEquals(0, UpdateVersionUtil.compareVersion("1.4", "1.4.0"));
    }

    @Test
    public void sameVersionIsSilentOnLoginAndLatestInSettings() throws Exception {
        serveSeed("\"version\": \"1.4.4\"", "\"version\": \"1.4.3\"");

        launch(LoginPwdActivity.class);
        settle();
        // An empty text means no dialog opened at all on the login screen.
        assertEquals("", dialogTexts());

        login("agent01", "agent123");
        launch(MineSettingActivity.class).get().findViewById(R.id.super_version).performClick();
        waitFor("latest dialog", () -> !dialogTexts().isEmpty());
        assertEquals("Already the latest version\n1.4.3\nConfirm\n", dialogTexts());
    }

    @Test
    public void installedVersionTheServerReportsIsTheLatest() throws Exception {
        // Sets the installed versionName through the package manager shadow, so installed and
        // reported versions match and Settings shows 1.4.4.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.4.4";
        login("agent01", "agent123");
        launch(MineSettingActivity.class).get().findViewById(R.id.super_version).performClick();
        waitFor("latest dialog", () -> !dialogTexts().isEmpty());
        assertEquals("Already the latest version\n1.4.4\nConfirm\n", dialogTexts());
    }
}

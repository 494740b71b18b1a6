/*
 * Walks the settings screen's rows, checking each click by the screen it starts. The safety screen
 * is launched to reach password reset, and the about screen to read its version text. Logging out
 * asks for confirmation. Confirming then starts the login screen, finishes settings, clears the
 * stored login and token, and leaves the old token rejected by the server.
 */
package com.lorvavan.lorvavan_ht.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.ui.login.LoginPwdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The settings screen and the screens it opens. */
public class MineSettingActivityTest extends AppTestBase {
    @Test
    public void opensItsScreensAndLogsOut() throws Exception {
        login("agent01", "agent123");
        // The token is kept so it can be tried again after logout.
        String token = UserConfig.getToken(app);
        Activity settings = launch(MineSettingActivity.class).get();
        settings.findViewById(R.id.super_safe).performClick();
        assertEquals(MineSafeActivity.class.getName(), nextStarted());
        launch(MineSafeActivity.class).get().findViewById(R.id.super_reset_pwd).performClick();
        assertEquals(MineResetPwdActivity.class.getName(), nextStarted());
        settings.findViewById(R.id.super_feedback).performClick();
        assertEquals(MineFeedBackActivity.class.getName(), nextStarted());
        settings.findViewById(R.id.super_about).performClick();
        assertEquals(MineAboutActivity.class.getName(), nextStarted());
        assertTrue(texts(launch(MineAboutActivity.class).get().getWindow().getDecorView()).contains("Version 1.4.3"));

        settings.findViewById(R.id.super_logout).performClick();
        assertTrue(dialogTexts().contains("Are you sure you want to log out?"));
        // In this dialog the left button is the confirming one.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_base_left).performClick(); // Confirm
        waitFor("next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(LoginPwdActivity.class.getName(), nextStarted());
        assertTrue(settings.isFinishing());
        assertFalse(UserConfig.hasLogin(app));
        assertEquals("", UserConfig.getToken(app));
        UserConfig.setToken(app, token); // the old token no longer works on the server
        // The token was put back locally so that call() sends it, and the server answers ec 401.
        assertTrue(call("GET", "admin/currAdmin", null).contains("\"ec\":401"));
    }
}

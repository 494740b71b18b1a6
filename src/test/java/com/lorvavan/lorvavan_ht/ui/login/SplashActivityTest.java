/*
 * Checks where the launcher screen sends the user. With no login stored it starts the password
 * login screen. After login() with a known agent account it starts the main screen instead.
 */
package com.lorvavan.lorvavan_ht.ui.login;

import static org.junit.Assert.assertEquals;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.MainActivity;

import org.junit.Test;

/** The launcher opens the login screen, or the main screen for a stored login. */
public class SplashActivityTest extends AppTestBase {
    @Test
    public void opensLoginWithoutStoredLogin() throws Exception {
        launch(SplashActivity.class);
        settle();
        assertEquals(LoginPwdActivity.class.getName(), nextStarted());
    }

    @Test
    public void opensMainWithStoredLogin() throws Exception {
        // Both tests launch the same way, so this stored login is the only thing that changes the
        // destination.
        login("agent01", "agent123");
        launch(SplashActivity.class);
        settle();
        assertEquals(MainActivity.class.getName(), nextStarted());
    }
}

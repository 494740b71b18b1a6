/*
 * Covers the change-password screen through submit, which fills the three fields and taps Confirm.
 * A wrong current password is refused by the server with a dialog and no navigation. A correct one
 * shows a toast, starts the login screen, finishes this one, clears the stored login and leaves
 * only the new password working. The local checks are walked in order, each case failing at one
 * rule, and none reaches the server.
 */
package com.lorvavan.lorvavan_ht.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.ui.login.LoginPwdActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Changing the password. */
public class MineResetPwdActivityTest extends AppTestBase {

    /** Types the three passwords and taps Confirm. */
    private static void submit(Activity screen, String old, String pwd, String confirm) {
        ((EditText) screen.findViewById(R.id.et_old_pwd)).setText(old);
        ((EditText) screen.findViewById(R.id.et_new_pwd)).setText(pwd);
        ((EditText) screen.findViewById(R.id.et_confirm_pwd)).setText(confirm);
        screen.findViewById(R.id.tv_confirm).performClick();
    }

    @Test
    public void changesPasswordAndLogsOut() throws Exception {
        login("agent01", "agent123");
        Activity screen = launch(MineResetPwdActivity.class).get();
        submit(screen, "agent999", "newpass1", "newpass1");
        // This message comes from the server, so the wait covers the request's round trip.
        waitFor("server's answer", () -> dialogTexts().contains("The current password is incorrect."));
        assertNull(nextStarted());

        // The same screen is reused with its fields overwritten, so a retry after a server refusal
        // must work.
        submit(screen, "agent123", "newpass1", "newpass1");
        // peek leaves the intent in place for nextStarted() below.
        waitFor("next screen", () -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("Password changed, please log in again", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginPwdActivity.class.getName(), nextStarted());
        assertTrue(screen.isFinishing());
        assertFalse(UserConfig.hasLogin(app));
        // The new password logs in with ec 200, while the old one now gets ec 422.
        assertTrue(call("POST", "admin/login", "name=agent01&password=newpass1").contains("\"ec\":200"));
        assertTrue(call("POST", "admin/login", "name=agent01&password=agent123").contains("\"ec\":422"));
    }

    @Test
    public void checksRunInOrderBeforeAnyRequest() throws Exception {
        login("agent01", "agent123");
        Activity screen = launch(MineResetPwdActivity.class).get();
        // Each row fills one more field or breaks one more rule than the row before, so its
        // message names the first check that fails. The fourth row reuses the current password as
        // the new one.
        String[][] cases = {
                {"", "", "", "Please enter your current password"},
                {"agent123", "", "", "Please enter a new password"},
                {"agent123", "newpass1", "", "Please confirm the new password"},
                {"agent123", "agent123", "other12", "The new password must differ from the current one"},
                {"agent123", "newpass1", "newpass2", "The two new passwords do not match"}};
        for (String[] c : cases) {
            submit(screen, c[0], c[1], c[2]);
            // Equality rather than contains: besides the Confirm button, only this row's message
            // may be on screen.
            assertEquals(c[3] + "\n", dialogTexts().replace("Confirm\n", ""));
        }
        settle();
        assertNull(nextStarted());
        // The original password still logs in, so none of the cases changed it on the server.
        assertTrue(call("POST", "admin/login", "name=agent01&password=agent123").contains("\"ec\":200"));
    }
}

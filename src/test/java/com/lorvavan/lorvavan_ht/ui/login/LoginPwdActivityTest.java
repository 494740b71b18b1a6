/*
 * Covers password login. A wrong password shows the server's message in a dialog and stores no
 * token. The right password stores a token, shows a toast, starts the main screen and finishes the
 * login screen, and it must never appear in the log. The second test covers the delete icon, shown
 * only while the account field holds text, and the links to find-password and SMS login.
 */
package com.lorvavan.lorvavan_ht.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.MainActivity;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.UserConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Password login. */
public class LoginPwdActivityTest extends AppTestBase {
    @Test
    public void wrongPasswordShowsServerMessageRightOneOpensMain() throws Exception {
        LoginPwdActivity activity = launch(LoginPwdActivity.class).get();
        settle(); // the update dialog of the version check comes first
        EditText account = activity.findViewById(R.id.et_phone), password = activity.findViewById(R.id.et_pwd);
        account.setText("agent01");
        password.setText("agent999");
        // Done on the password field submits the same as the login button.
        password.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("server's message", () -> dialogTexts().contains("Incorrect account or password."));
        // An empty token shows the failed login stored nothing.
        assertEquals("", UserConfig.getToken(app));

        password.setText("agent123");
        activity.findViewById(R.id.tv_login).performClick();
        waitFor("token stored", () -> !UserConfig.getToken(app).isEmpty());
        assertEquals("Logged in", ShadowToast.getTextOfLatestToast());
        settle();
        assertEquals(MainActivity.class.getName(), nextStarted());
        // With password login the account id is the name as typed.
        assertEquals("agent01", UserConfig.getAccountId(app));
        assertTrue(activity.isFinishing());
        // No log line may contain the password.
        assertTrue(ShadowLog.getLogs().stream().noneMatch(log -> log.msg.contains("agent123")));
    }

    @Test
    public void linksOpenTheirScreensAndDeleteIconClearsAccount() throws Exception {
        LoginPwdActivity activity = launch(LoginPwdActivity.class).get();
        View delete = activity.findViewById(R.id.iv_delete);
        EditText account = activity.findViewById(R.id.et_phone);
        // With no text the icon is INVISIBLE rather than GONE, so it keeps its space.
        assertEquals(View.INVISIBLE, delete.getVisibility());
        account.setText("agent01");
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Clearing the field also hides the icon again.
        delete.performClick();
        assertEquals("", account.getText().toString());
        assertEquals(View.INVISIBLE, delete.getVisibility());

        activity.findViewById(R.id.tv_forget_pwd).performClick();
        // Each link is checked by the class name of the next started activity.
        assertEquals(FindPwdActivity.class.getName(), nextStarted());
        activity.findViewById(R.id.tv_phone_login).performClick();
        assertEquals(LoginCodeActivity.class.getName(), nextStarted());
    }
}

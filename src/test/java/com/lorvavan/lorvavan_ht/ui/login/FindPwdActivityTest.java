/*
 * Resets shop01's password on the find-password screen. It sends an SMS code, checks that two
 * different passwords raise a dialog, and then submits matching ones. The test ends with a direct
 * login to the server using the new password, so the reset must reach the server and not only
 * close the screen.
 */
package com.lorvavan.lorvavan_ht.ui.login;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Find password. */
public class FindPwdActivityTest extends AppTestBase {
    @Test
    public void codeAndEqualPasswordsSetTheNewPassword() throws Exception {
        FindPwdActivity activity = launch(FindPwdActivity.class).get();
        ((EditText) activity.findViewById(R.id.et_phone)).setText("13800000002"); // shop01, +86
        activity.findViewById(R.id.tv_code).performClick();
        // The code is entered only after the sent toast, from lastSmsCode.
        waitFor("code sent", () -> "Verification code sent".equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) activity.findViewById(R.id.et_code)).setText(lastSmsCode());
        ((EditText) activity.findViewById(R.id.et_new_pwd)).setText("newpass1");
        ((EditText) activity.findViewById(R.id.et_confirm_pwd)).setText("newpass2");
        activity.findViewById(R.id.tv_confirm).performClick();
        // Passwords that differ are caught in a dialog before anything else happens.
        waitFor("mismatch dialog", () -> dialogTexts().contains("The two passwords do not match."));

        ((EditText) activity.findViewById(R.id.et_confirm_pwd)).setText("newpass1");
        activity.findViewById(R.id.tv_confirm).performClick();
        waitFor("success toast", () -> "Password reset, please log in".equals(ShadowToast.getTextOfLatestToast()));
        // settle lets the screen finish after the success toast.
        settle();
        assertTrue(activity.isFinishing());
        // "ec":200 in the login response marks a successful login with the new password.
        assertTrue(call("POST", "admin/login", "name=shop01&password=newpass1").contains("\"ec\":200"));
    }
}

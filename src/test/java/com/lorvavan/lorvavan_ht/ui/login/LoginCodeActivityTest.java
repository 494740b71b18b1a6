/*
 * Walks through SMS login for agent01. An empty phone gives a dialog. A real number starts a
 * countdown on the get-code button and sends a code. A wrong code gives a dialog, and the Done key
 * with the right code logs in and opens the main screen. The countdown is then run out on the main
 * looper's clock, and the button must show "Resend" again after 60 seconds.
 */
package com.lorvavan.lorvavan_ht.ui.login;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.MainActivity;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.UserConfig;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** SMS login. */
public class LoginCodeActivityTest extends AppTestBase {
    @Test
    public void codeFromSmsLogsInAfterEmptyPhoneAndWrongCodeDialogs() throws Exception {
        LoginCodeActivity activity = launch(LoginCodeActivity.class).get();
        TextView getCode = activity.findViewById(R.id.tv_code);
        EditText phone = activity.findViewById(R.id.et_phone), code = activity.findViewById(R.id.et_code);
        getCode.performClick();
        // dialogTexts ends each text with a newline: the message, then its Confirm button.
        assertEquals("Please enter your phone number\nConfirm\n", dialogTexts());

        phone.setText("13800000001"); // agent01, area code +86
        getCode.performClick();
        // Idling runs the first countdown step, so the button already reads "Resend in Ns".
        shadowOf(getMainLooper()).idle();
        assertTrue(getCode.getText().toString(), getCode.getText().toString().matches("Resend in \\d+s"));
        waitFor("code sent", () -> "Verification code sent".equals(ShadowToast.getTextOfLatestToast()));

        code.setText("12345");
        activity.findViewById(R.id.tv_login).performClick();
        waitFor("wrong code dialog", () -> dialogTexts().contains("The verification code is incorrect."));

        // the Done key on the code field sends what the fields hold, and the typed phone is the account
        code.setText(lastSmsCode());
        // Done on the code field logs in the same way as tv_login.
        code.onEditorAction(EditorInfo.IME_ACTION_DONE);
        waitFor("token stored", () -> !UserConfig.getToken(app).isEmpty());
        settle();
        assertEquals(MainActivity.class.getName(), nextStarted());
        // The stored account id is the phone as typed, not the account name.
        assertEquals("13800000001", UserConfig.getAccountId(app));

        // Moving the looper clock 60 seconds ahead ends the countdown.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals("Resend", getCode.getText().toString());
    }
}

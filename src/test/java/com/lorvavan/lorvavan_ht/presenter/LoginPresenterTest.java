/*
 * Runs isDoLogin against a launched password login activity, which hosts the dialogs, and reads
 * the dialog text after each refusal.
 */
package com.lorvavan.lorvavan_ht.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.ui.login.LoginPwdActivity;

import org.junit.Test;

/** isDoLogin: the checks before a password login, in order, each with its dialog. */
public class LoginPresenterTest extends AppTestBase {
    @Test
    public void isDoLoginRejectsEmptyAccountEmptyPasswordAndShortPassword() throws Exception {
        LoginPwdActivity activity = launch(LoginPwdActivity.class).get();
        settle();
        LoginPresenter presenter = new LoginPresenter(activity);
        // Each expected string is the message followed by the Confirm button text, each ending in
        // a newline.
        assertFalse(presenter.isDoLogin("", ""));
        assertEquals("Please enter your account\nConfirm\n", dialogTexts());
        assertFalse(presenter.isDoLogin("agent01", ""));
        assertEquals("Please enter your password\nConfirm\n", dialogTexts());
        // Five characters are refused and six pass, so the minimum length is 6 inclusive.
        assertFalse(presenter.isDoLogin("agent01", "12345"));
        assertEquals("The password must have at least 6 characters\nConfirm\n", dialogTexts());
        assertTrue(presenter.isDoLogin("agent01", "123456"));
    }
}

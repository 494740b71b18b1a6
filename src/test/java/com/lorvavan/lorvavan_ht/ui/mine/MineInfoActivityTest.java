/*
 * Exercises the profile screen against the test server. The screen shows the account's name,
 * contact, masked phone and a percentage. Its contact and phone rows start editor screens whose
 * saves update the row on the still-open profile and the record read back through admin/currAdmin.
 * The phone editor takes a country code from the picker's result and an SMS code read from the
 * server's outbox. Empty fields are refused one at a time, with no SMS sent and the stored number
 * unchanged. The last test pins getStarMobile's masking by length.
 */
package com.lorvavan.lorvavan_ht.ui.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.custom.countryCode.Country;
import com.lorvavan.lorvavan_ht.custom.countryCode.PickActivity;

import org.junit.Test;

/** The profile screen and its contact and phone editors. */
public class MineInfoActivityTest extends AppTestBase {

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    @Test
    public void showsProfileAndChangesContact() throws Exception {
        login("agent01", "agent123");
        Activity info = launch(MineInfoActivity.class).get();
        String shown = texts(info.getWindow().getDecorView());
        // The whole screen text is the failure message, so a failed check shows what was rendered.
        assertTrue(shown, shown.contains("agent01") && shown.contains("Li Wei") && shown.contains("138****0001")
                && shown.contains("30.00%"));
        info.findViewById(R.id.super_contacts).performClick();
        assertEquals(MineModifyContactsActivity.class.getName(), nextStarted());
        // The click only records the start intent, so the editor is launched here by hand. The
        // profile stays open and must pick up the saved change by itself.
        Activity edit = launch(MineModifyContactsActivity.class).get();
        type(edit, R.id.et_name, "Wang Fang");
        edit.findViewById(R.id.tv_keep).performClick();
        waitFor("contact row updated", () -> texts(info.getWindow().getDecorView()).contains("Wang Fang"));
        waitFor("editor closed", edit::isFinishing);
        // The saved contact name is stored on the server as the account's nickname.
        assertTrue(call("GET", "admin/currAdmin", null).contains("\"nickname\":\"Wang Fang\""));
    }

    @Test
    public void changesPhoneWithNewCountryCodeAndSmsCode() throws Exception {
        login("agent01", "agent123");
        Activity info = launch(MineInfoActivity.class).get();
        info.findViewById(R.id.super_phone).performClick();
        assertEquals(MineModifyPhoneActivity.class.getName(), nextStarted());
        Activity edit = launch(MineModifyPhoneActivity.class).get();
        edit.findViewById(R.id.tv_area_code).performClick();
        Intent pick = shadowOf(app).getNextStartedActivity();
        assertEquals(PickActivity.class.getName(), pick.getComponent().getClassName());
        // Hands the editor the picker's answer as a JSON Country, as if Cambodia, 855, had been
        // picked.
        shadowOf(edit).receiveResult(pick, Activity.RESULT_OK,
                new Intent().putExtra("country", new Country("Cambodia", 855).toJson()));
        type(edit, R.id.et_old_phone, "13800000001");
        type(edit, R.id.et_new_phone, "098765432");
        edit.findViewById(R.id.tv_code).performClick();
        // The wait ends once the server's SMS outbox file has bytes in it; lastSmsCode() then
        // reads the code that was sent.
        waitFor("code sent", () -> server.outbox().toFile().length() > 0);
        type(edit, R.id.et_code, lastSmsCode());
        edit.findViewById(R.id.tv_keep).performClick();
        // The profile row picks up the new number in masked form.
        waitFor("phone row updated", () -> texts(info.getWindow().getDecorView()).contains("098***432"));
        String me = call("GET", "admin/currAdmin", null);
        // Both the new number and the picked country code must be stored on the server.
        assertTrue(me, me.contains("\"tel\":\"098765432\"") && me.contains("\"country_code\":\"855\""));
    }

    @Test
    public void emptyFieldsShowDialogs() throws Exception {
        login("agent01", "agent123");
        Activity contact = launch(MineModifyContactsActivity.class).get();
        // Each tap below fills one more field, which fixes the order of the checks: current
        // number, new number, then the code.
        contact.findViewById(R.id.tv_keep).performClick();
        assertTrue(dialogTexts().contains("Please enter the contact name"));
        Activity phone = launch(MineModifyPhoneActivity.class).get();
        // Asking for a code before any number is typed is refused as well.
        phone.findViewById(R.id.tv_code).performClick();
        assertTrue(dialogTexts().contains("Please enter your phone number"));
        phone.findViewById(R.id.tv_keep).performClick();
        assertTrue(dialogTexts().contains("Please enter the current phone number"));
        type(phone, R.id.et_old_phone, "13800000001");
        phone.findViewById(R.id.tv_keep).performClick();
        assertTrue(dialogTexts().contains("Please enter the new phone number"));
        type(phone, R.id.et_new_phone, "13900000009");
        phone.findViewById(R.id.tv_keep).performClick();
        assertTrue(dialogTexts().contains("Please enter the verification code"));
        // Any pending work is run first, so the empty outbox proves no SMS went out.
        settle();
        assertEquals(0, server.outbox().toFile().length());
        assertTrue(call("GET", "admin/currAdmin", null).contains("\"tel\":\"13800000001\""));
    }

    @Test
    public void starMobileMasksByLength() {
        // Up to five characters come back unchanged.
        assertEquals("", MineInfoActivity.getStarMobile(""));
        assertEquals("12345", MineInfoActivity.getStarMobile("12345"));
        // For lengths 6 to 8, the first two and last two characters are kept and the middle is
        // starred, so 123456 gives 12**56 and 12345678 gives 12****78.
        assertEquals("12**56", MineInfoActivity.getStarMobile("123456"));
        assertEquals("12***67", MineInfoActivity.getStarMobile("1234567"));
        assertEquals("12****78", MineInfoActivity.getStarMobile("12345678"));
    }
}

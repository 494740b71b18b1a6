/*
 * Runs the area-code pick as a round trip. The SMS login screen starts PickActivity for a result
 * with request code 111. The test launches PickActivity from that intent and taps the first
 * country. receiveResult then hands the pick's result back to the caller, which must show the
 * picked code with a leading plus.
 */
package com.lorvavan.lorvavan_ht.ui.login;

import static android.app.Activity.RESULT_OK;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.custom.countryCode.PickActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The area code picked in PickActivity shows on the calling screen. */
public class CountryCodePickTest extends AppTestBase {
    @Test
    public void pickedCountryShowsAsPlusCode() throws Exception {
        LoginCodeActivity caller = launch(LoginCodeActivity.class).get();
        TextView areaCode = caller.findViewById(R.id.tv_area_code);
        areaCode.performClick();
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(PickActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(111, started.requestCode);

        PickActivity pick = launch(PickActivity.class, started.intent).get();
        RecyclerView list = pick.findViewById(R.id.rv_country);
        // More than 190 countries are listed, with Afghanistan in the first row.
        assertTrue(list.getAdapter().getItemCount() > 190);
        String row = texts(list.getChildAt(0));
        // Each row holds the country name and its code with a plus, one text per line.
        assertEquals("Afghanistan\n+93\n", row);
        list.getChildAt(0).performClick();
        assertTrue(pick.isFinishing());

        // The pick's result code and intent go back to the caller together with the intent it
        // started, which carries request code 111.
        shadowOf(caller).receiveResult(started.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        assertEquals(RESULT_OK, shadowOf(pick).getResultCode());
        assertEquals("+93", areaCode.getText().toString());
    }
}

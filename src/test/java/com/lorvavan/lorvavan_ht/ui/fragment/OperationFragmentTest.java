/*
 * Opens the operation tab as agent01 and walks its five rows in order, checking each row's badge
 * and that a tap starts XWebView on the exception page. A row's index in the arrays is its
 * exception type, sent as "?type=" plus that index, so the rows and badges must be listed in type
 * order.
 */
package com.lorvavan.lorvavan_ht.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.MainActivity;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.custom.view.SuperItemView;
import com.lorvavan.lorvavan_ht.ui.webview.XWebView;

import org.junit.Test;

/** The operation tab's five rows, their badges and the exception pages they open. */
public class OperationFragmentTest extends AppTestBase {

    @Test
    public void rowsShowBadgesAndOpenExceptionPages() throws Exception {
        login("agent01", "agent123");
        MainActivity main = launch(MainActivity.class).get();
        waitFor("bottom menu", () -> main.findViewById(R.id.radioGroup).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rb_operation).performClick();
        waitFor("operation tab", () -> main.getSupportFragmentManager().findFragmentByTag("operation") != null);
        View page = main.getSupportFragmentManager().findFragmentByTag("operation").getView();

        int[] rows = {R.id.super_net, R.id.super_slot, R.id.super_power_bank, R.id.super_replenish, R.id.super_suggest};
        // Expected badge texts by row. "" stands for a hidden badge.
        String[] badges = {"", "2", "3", "42", "99+"};
        for (int type = 0; type < rows.length; type++) {
            SuperItemView row = page.findViewById(rows[type]);
            View badge = row.getRightTextView();
            // A hidden badge is read as "", so any text behind it is ignored.
            assertEquals(badges[type], badge.getVisibility() == View.VISIBLE ? row.getRightTextView().getText().toString() : "");
            row.performClick();
            Intent web = shadowOf(app).getNextStartedActivity();
            assertEquals(XWebView.class.getName(), web.getComponent().getClassName());
            assertEquals("ui-h5/pages/notice/exception", web.getStringExtra("url"));
            // The net row sends "?type=0" and the suggest row "?type=4".
            assertEquals("?type=" + type, web.getStringExtra("data"));
        }
    }
}

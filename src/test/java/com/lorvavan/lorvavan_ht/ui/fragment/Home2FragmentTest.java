/*
 * Checks the home tab a shop account gets. Balance and earnings start masked, each eye icon
 * unmasks only its own figure, and the first bill row matches the server's first day on page 1 of
 * orderDayList. The earnings and the bill come from the server through the same endpoints the app
 * uses, while the balance is a fixed seed value. Tapping the row must open XWebView on the
 * merchant day-profit page with that day's report date as a query.
 */
package com.lorvavan.lorvavan_ht.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.MainActivity;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.ui.webview.XWebView;

import org.junit.Test;

/** The home tab of a shop account (home2). */
public class Home2FragmentTest extends AppTestBase {

    @Test
    public void showsMaskedFiguresAndDayBills() throws Exception {
        login("shop01", "shop1234");
        MainActivity main = launch(MainActivity.class).get();
        // Shop accounts land on the fragment tagged home2, not home.
        waitFor("home2 tab", () -> main.getSupportFragmentManager().findFragmentByTag("home2") != null);
        View home = main.getSupportFragmentManager().findFragmentByTag("home2").getView();
        TextView balance = home.findViewById(R.id.tv_balance), earnings = home.findViewById(R.id.tv_earnings);
        // The hint changing to "Balance (USD)" marks user info as applied, so the masked text read
        // next is the loaded state.
        waitFor("user info", () -> ((TextView) home.findViewById(R.id.hint_account)).getText().toString().equals("Balance (USD)"));
        assertEquals("****** ******", balance.getText() + " " + earnings.getText());
        home.findViewById(R.id.iv_account_show).performClick();
        // The balance shows with two decimals, and the earnings stay masked until their own eye is
        // tapped.
        assertEquals("356.20 ******", balance.getText() + " " + earnings.getText());
        home.findViewById(R.id.iv_earnings_show).performClick();
        String profit = data("admin/currAdmin", null).getJSONObject("data").getString("profit");
        assertEquals("356.20 " + profit, balance.getText() + " " + earnings.getText());

        JSONObject day = data("orderDayList", "current_page=1").getJSONArray("data").getJSONObject(0);
        RecyclerView list = home.findViewById(R.id.recycler_view);
        waitFor("bills", () -> list.getChildCount() > 0);
        // texts ends each text with a newline, so each expected piece ends in "\n". The label and
        // the unit are joined straight to the value, as "Bill" plus the date and the income plus
        // "USD".
        String row = texts(list.getChildAt(0));
        assertTrue(row, row.contains("Bill" + day.getString("report_date") + "\n")
                && row.contains(day.getString("income") + "USD\n"));
        list.getChildAt(0).findViewById(R.id.super_item).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(XWebView.class.getName(), web.getComponent().getClassName());
        assertEquals("ui-h5/pages/merchant/dayProfit", web.getStringExtra("url"));
        // The query goes in the data extra, apart from the path in url.
        assertEquals("?report_date=" + day.getString("report_date"), web.getStringExtra("data"));
    }

    private JSONObject data(String path, String query) throws Exception {
        // Returns the response's data object, parsed again from its string form. For both
        // endpoints used here that object holds its own data field, which the callers read.
        return JSON.parseObject(JSON.parseObject(call("GET", path, query)).getString("data"));
    }
}

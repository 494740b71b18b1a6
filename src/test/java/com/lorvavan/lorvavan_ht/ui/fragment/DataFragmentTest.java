/*
 * Logs in as an agent, opens the data tab of the main screen, and checks its order, profit and
 * device cards against the server's report endpoint, which the test reads directly. The expected
 * figures come from the same report the fragment shows, so the test follows whatever the seed data
 * holds rather than fixed numbers. Each card's period buttons are clicked in turn. A pull to
 * refresh is then forced. Last, the two "all" links must start XWebView with relative h5 paths.
 */
package com.lorvavan.lorvavan_ht.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.MainActivity;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.ui.webview.XWebView;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

/** The data tab shows the server's report, yesterday first, and switches periods. */
public class DataFragmentTest extends AppTestBase {

    @Test
    public void showsReportByPeriod() throws Exception {
        login("agent01", "agent123");
        MainActivity main = launch(MainActivity.class).get();
        // The data button is clicked only once the bottom menu is visible.
        waitFor("bottom menu", () -> main.findViewById(R.id.radioGroup).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.rb_data).performClick();
        // The response's data field is parsed a second time from its string form. Order, device
        // and profit are its sections, each keyed by period: yesterday, this_week and this_month.
        JSONObject report = JSON.parseObject(JSON.parseObject(call("GET", "report", null)).getString("data"));
        JSONObject order = report.getJSONObject("order"), device = report.getJSONObject("device");
        JSONObject profit = report.getJSONObject("profit");
        waitFor("data tab", () -> main.getSupportFragmentManager().findFragmentByTag("data") != null);
        View data = main.getSupportFragmentManager().findFragmentByTag("data").getView();

        // Waiting on the order count covers the other yesterday figures as well, which are then
        // read at once with plain asserts.
        waitFor("yesterday's orders", () -> num(data, R.id.item_order_num).equals(order.getJSONObject("yesterday").getString("count")));
        assertEquals(order.getJSONObject("yesterday").getString("cost"), num(data, R.id.item_order_amount));
        // Profit periods are arrays of entries rather than objects, so netProfit picks the net
        // entry out of each.
        assertEquals(netProfit(profit.getJSONArray("yesterday")), num(data, R.id.item_profit));
        assertEquals(device.getJSONObject("yesterday").getString("count"), num(data, R.id.item_device_num));
        assertEquals("Total amount (USD)", text(data, R.id.item_order_amount, R.id.hint));

        // Each card has its own period buttons: week for orders, income month for profit, device
        // month for devices. Every switch is asserted without waiting, so the fragment must show
        // the new period from data it already holds.
        data.findViewById(R.id.tv_data_week).performClick();
        assertEquals(order.getJSONObject("this_week").getString("count"), num(data, R.id.item_order_num));
        data.findViewById(R.id.tv_income_month).performClick();
        assertEquals(netProfit(profit.getJSONArray("this_month")), num(data, R.id.item_profit));
        data.findViewById(R.id.tv_device_month).performClick();
        assertEquals(device.getJSONObject("this_month").getString("count"), num(data, R.id.item_device_num));

        // a pull to refresh shows yesterday's figures again under yesterday's tab
        SmartRefreshLayout refresh = data.findViewById(R.id.refreshLayout);
        // autoRefresh returns a boolean, so passing it as the condition repeats the call until the
        // refresh starts.
        waitFor("refresh starts", refresh::autoRefresh);
        TextView yesterday = data.findViewById(R.id.tv_data_yesterday), week = data.findViewById(R.id.tv_data_week);
        // The selected period is told by text colour: mainColor for the active tab, black4A for
        // the others.
        waitFor("yesterday's tab", () -> yesterday.getCurrentTextColor() == app.getColor(R.color.mainColor));
        assertEquals(app.getColor(R.color.black4A), week.getCurrentTextColor());
        assertEquals(order.getJSONObject("yesterday").getString("count"), num(data, R.id.item_order_num));

        data.findViewById(R.id.tv_order_all).performClick();
        // getNextStartedActivity takes the started intent off the queue, so each click is checked
        // against its own intent.
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(XWebView.class.getName(), web.getComponent().getClassName());
        // The url extra is the relative h5 path, with no server address in front.
        assertEquals("ui-h5/pages/order/list", web.getStringExtra("url"));
        data.findViewById(R.id.tv_device_all).performClick();
        assertEquals("ui-h5/pages/device/list", shadowOf(app).getNextStartedActivity().getStringExtra("url"));
    }

    /** The net profit entry (from_type 10) of a period. */
    private static String netProfit(JSONArray entries) {
        // Scans the entries in order and returns the cost string of the first with from_type 10.
        // For [{from_type 1, cost "5"}, {from_type 10, cost "12.00"}] it returns "12.00". An empty
        // array, or one with no such entry, fails the test with the entries in the message.
        for (int i = 0; i < entries.size(); i++) {
            if (entries.getJSONObject(i).getIntValue("from_type") == 10) return entries.getJSONObject(i).getString("cost");
        }
        throw new AssertionError("no net profit in " + entries);
    }

    private static String num(View data, int item) {
        // A card's figure is its tv_num child.
        return text(data, item, R.id.tv_num);
    }

    private static String text(View data, int item, int id) {
        // The card is found first and the child inside it, because all cards reuse the same child
        // ids (tv_num, hint).
        return ((TextView) data.findViewById(item).findViewById(id)).getText().toString();
    }
}

/*
 * Checks an agent's home tab: the balance masked and then shown, the franchisee, merchant and
 * device counts, the eight-item middle menu with its web target, and that going back to the tab
 * fetches user info again in the currency stored by then. A second test restarts the server on
 * altered seed data to check that the show flags hide single sections, and the whole card when
 * every flag is 0. Both tests go through homeView, which waits for the fragment's view and then
 * for user info to fill the balance hint.
 */
package com.lorvavan.lorvavan_ht.ui.fragment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.MainActivity;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.ui.webview.XWebView;

import org.junit.Test;



/** The home tab of an agent account. */
public class HomeFragmentTest extends AppTestBase {

    @Test
    public void showsAccountFiguresAndMenu() throws Exception {
        login("agent01", "agent123");
        MainActivity main = launch(MainActivity.class).get();
        View home = homeView(main);
        TextView balance = home.findViewById(R.id.tv_balance);
        // The balance starts masked, while the counts are already filled because homeView waited
        // for user info.
        assertEquals("******", balance.getText().toString());
        // agent02 (franchisee), shop01 (merchant), four devices below agent01
        assertEquals("1 1 4", text(home, R.id.tv_franchisee) + " " + text(home, R.id.tv_merchants) + " " + text(home, R.id.tv_devices));
        home.findViewById(R.id.iv_show).performClick();
        // The seed balance "1280.50" in USD is shown with a comma for thousands and a point for
        // decimals.
        assertEquals("1,280.50", balance.getText().toString());

        RecyclerView menu = home.findViewById(R.id.rv_menu);
        // The adapter count checks all eight entries, and the child count makes sure the first row
        // is laid out before it is read.
        waitFor("middle menu", () -> menu.getAdapter().getItemCount() == 8 && menu.getChildCount() > 0);
        assertEquals("Merchants\n", texts(menu.getChildAt(0)));
        menu.getChildAt(0).findViewById(R.id.item_menu).performClick();
        Intent web = shadowOf(app).getNextStartedActivity();
        assertEquals(XWebView.class.getName(), web.getComponent().getClassName());
        // This url is absolute, with the test server's address in front.
        assertEquals(server.url() + "/ui-h5/pages/merchant/list", web.getStringExtra("url"));

        // back on the home tab the figures are fetched again (the balance stays shown), in the
        // currency stored by then
        main.findViewById(R.id.rb_data).performClick();
        // Restarts the server with agent01's currency and balance swapped to IDR and 2500. The
        // login that follows stores the new currency, while the balance already shown stays
        // unmasked.
        serveSeed("\"currency\": \"USD\", \"image\": \"/static/icon/avatar-agent01.png\", \"balance\": \"1280.50\"",
                "\"currency\": \"IDR\", \"image\": \"/static/icon/avatar-agent01.png\", \"balance\": \"2500\"");
        login("agent01", "agent123");
        main.findViewById(R.id.rb_home).performClick();
        // 2500 in IDR shows as "2.500,00", with a point for thousands and a comma for decimals, so
        // the format follows the currency stored by the new login.
        waitFor("refreshed balance", () -> balance.getText().toString().equals("2.500,00"));
    }

    @Test
    public void topMenuFlagsHideSections() throws Exception {
        // Sets show_merchant_count to 0 where it sits with show_device_count 1, so only the
        // merchant block should hide.
        serveSeed("\"show_merchant_count\": 1, \"show_device_count\": 1}}", "\"show_merchant_count\": 0, \"show_device_count\": 1}}");
        login("agent01", "agent123");
        View home = homeView(launch(MainActivity.class).get());
        // GONE rather than INVISIBLE, so the block takes no space.
        waitFor("flags applied", () -> home.findViewById(R.id.cl_merchants).getVisibility() == View.GONE);
        assertEquals(View.VISIBLE, home.findViewById(R.id.cl_franchisee).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.card).getVisibility());

        // an account with every flag 0 gets no card at all
        login("agent02", "agent456");
        // agent02 has every flag 0 in the seed. A new MainActivity is launched after the new
        // login.
        View home2 = homeView(launch(MainActivity.class).get());
        waitFor("card hidden", () -> home2.findViewById(R.id.card).getVisibility() == View.GONE);
        // The balance is hidden together with the card.
        assertEquals(View.GONE, home2.findViewById(R.id.tv_balance).getVisibility());
    }

    /** The home tab's view once user info has arrived. */
    private View homeView(MainActivity main) throws InterruptedException {
        // A fragment can be found by its tag before its view exists, so the view is waited for as
        // well.
        waitFor("home tab", () -> main.getSupportFragmentManager().findFragmentByTag("home") != null
                && main.getSupportFragmentManager().findFragmentByTag("home").getView() != null);
        View home = main.getSupportFragmentManager().findFragmentByTag("home").getView();
        // The hint text is set when user info arrives. Waiting on it keeps the counts and balance
        // reads after the request.
        waitFor("user info", () -> text(home, R.id.hint_account).equals("Account balance (USD)"));
        return home;
    }

    private static String text(View parent, int id) {
        // Casts to TextView, so the id must name one.
        return ((TextView) parent.findViewById(id)).getText().toString();
    }
}

/*
 * Tests RefreshUtil's paging against the shop account's day bills. The IRefresh given to
 * setIRefresh builds the first-page and next-page requests and pulls the list out of each
 * response. The adapter shares util.getList(), so the test reads the list RefreshUtil fills. A
 * refresh loads page 1 and leaves the page number at 2, and each load appends a page and advances
 * it. A load past the end changes nothing. A refresh that returns nothing empties the list and
 * shows the no-data view. The second test checks that needLoad(false) turns load-more off.
 */
package com.lorvavan.lorvavan_ht.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lorvavan.lorvavan_ht.AppTestBase;
import com.lorvavan.lorvavan_ht.adapter.OrderListAdapter;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.OrderListBean;
import com.lorvavan.lorvavan_ht.ui.mine.MineAboutActivity;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lzy.okgo.request.base.Request;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;

import org.junit.Test;

import java.util.List;

/** Paging over the day bills (orderDayList, 10 days a page): refresh gives page 1, loads append. */
public class RefreshUtilTest extends AppTestBase {

    @Test
    public void refreshStartsOverAndLoadsAppendUntilAnEmptyPage() throws Exception {
        login("shop01", "shop1234");
        // The total day count is read from the server first, so the expected page count follows
        // whatever data it holds.
        int days = JSON.parseObject(call("GET", "orderDayList", "current_page=1")).getJSONObject("data").getIntValue("total");
        MineAboutActivity host = launch(MineAboutActivity.class).get();
        TextView noData = new TextView(host);
        // An array, so the anonymous IRefresh sees the later change of the first page number.
        int[] firstPage = {1};
        RefreshUtil<OrderListBean.DateBean> util = new RefreshUtil<>(host, new SmartRefreshLayout(host), noData);
        util.setIRefresh(new OrderListAdapter(host, util.getList()), new RefreshUtil.IRefresh() {
            public Request refreshRequest() {
                return HttpConfig.getOrderList(firstPage[0]);
            }

            public Request loadRequest() {
                // getPage() is the page still to be fetched, so each load asks for the next one.
                return HttpConfig.getOrderList(util.getPage());
            }

            public List list(BaseBean bean) {
                return JSON.parseObject(bean.getData(), OrderListBean.class).getData();
            }
        });

        util.doRefresh();
        waitFor("page 1", () -> util.getPage() == 2);
        // Ten days a page, so page 1 holds 10 entries.
        assertEquals(10, util.getList().size());
        assertEquals(View.GONE, noData.getVisibility());
        // The loop runs while days remain past the loaded pages: with 25 days, pages 2 and 3 are
        // loaded and the list grows to 20, then 25.
        for (int page = 2; (page - 1) * 10 < days; page++) {
            int next = page + 1;
            util.doLoad();
            waitFor("page " + page, () -> util.getPage() == next);
            assertEquals(Math.min(page * 10, days), util.getList().size());
        }
        // past the last page: nothing added, the page number stays
        int last = util.getPage();
        util.doLoad();
        settle();
        assertEquals(last, util.getPage());
        assertEquals(days, util.getList().size());
        // As many distinct report dates as days shows that no page was appended twice.
        assertEquals(days, util.getList().stream().map(OrderListBean.DateBean::getReport_date).distinct().count());

        // a refresh replaces the list; an empty first page shows "no data"
        firstPage[0] = 99;
        util.doRefresh();
        waitFor("empty refresh", () -> util.getList().isEmpty());
        assertEquals(View.VISIBLE, noData.getVisibility());
        // Even an empty refresh leaves the next page at 2.
        assertEquals(2, util.getPage());
    }

    @Test
    public void needLoadFalseAfterConstructionTurnsLoadMoreOff() {
        MineAboutActivity host = launch(MineAboutActivity.class).get();
        // The subclass exists only to read the protected mEnableLoadMore flag.
        class Layout extends SmartRefreshLayout {
            Layout() {
                super(host);
            }

            boolean loadMore() {
                return mEnableLoadMore;
            }
        }
        Layout layout = new Layout();
        // needLoad is called after the constructor has set the layout up, and must still win.
        new RefreshUtil<>(host, layout, null).needLoad(false);
        assertFalse(layout.loadMore());
    }
}

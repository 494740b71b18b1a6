/*
 * Shows a report screen with three sections (profit, orders and devices), each with yesterday,
 * this-week and this-month tabs. initView binds the views and sends every tab and "all" click to
 * onClick. init builds the helpers and starts a pull-to-refresh that requests HttpConfig.report().
 * onSuccess parses the response into ReportBean and keeps its order, profit and device parts in
 * fields, so later tab taps switch period from those stored parts without a new request. The
 * set*Data methods fill the DataItemView widgets, and the set*Resource methods highlight the
 * chosen tab.
 */
package com.lorvavan.lorvavan_ht.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseFragment;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.ReportBean;
import com.lorvavan.lorvavan_ht.custom.view.DataItemView;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.ui.webview.XWebView;
import com.lorvavan.lorvavan_ht.ui.webview.XWebViewPresenter;
import com.lorvavan.lorvavan_ht.utils.PriceUtils;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own HTTP callback and click listener, so responses from httpUtils and clicks on the
 * tab and "all" views all come back to this object.
 */
public class DataFragment extends BaseFragment implements HttpUtils.IHttp, View.OnClickListener {

    private TitleView titleView;
    private TextView tvIncomeMonth;
    private TextView tvIncomeWeek;
    private TextView tvIncomeYesterday;
    private DataItemView itemProfit;
    private DataItemView itemFranchiseesIncome;
    private DataItemView itemStore;
    private DataItemView itemShop;
    private TextView tvDataMonth;
    private TextView tvDataWeek;
    private TextView tvMonth;
    private TextView tvToday;
    private TextView tvDataYesterday;
    private TextView tvYesterday;
    private DataItemView itemOrderNum;
    private DataItemView itemOrderAmount;
    private TextView tvOrderAll;
    private TextView tvDeviceMonth;
    private TextView tvDeviceWeek;
    private TextView tvDeviceYesterday;
    private DataItemView itemDeviceNum;
    private DataItemView itemUnusualDevice;
    private TextView tvDeviceAll;
    private SmartRefreshLayout refreshLayout;
    private LoadView rotateloading;
    /**
     * Holds this fragment as the IHttp callback so the anonymous refresh listener in init can pass
     * it on; inside that listener, this would name the listener instead.
     */
    private HttpUtils.IHttp iHttp;
    private PriceUtils priceUtils;
    private HttpUtils httpUtils;

    /**
     * The three parts of the last successful report; they stay null until onSuccess runs, and
     * onClick checks them so tab taps before the first response do nothing.
     */
    private ReportBean.OrderBean orderBean;
    private ReportBean.ProfitBean profitBean;
    private ReportBean.DeviceBean deviceBean;


    @Override
    protected int initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.data_fragment;
    }

    @Override
    protected void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        priceUtils = new PriceUtils(activity);//货币工具
        List<View> list = new ArrayList<>();
        list.add(tvOrderAll);
        list.add(tvDeviceAll);
        httpUtils = new HttpUtils(activity, rotateloading, list);
        iHttp = this;
        refreshLayout.autoRefresh(); //第一次进入触发自动刷新
        // Only pull-to-refresh is used here; load-more is switched off and its listener cleared,
        // since the report request carries no page.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnLoadMoreListener(null);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Each pull sends the same report request with a null tag, so onSuccess and
                // onFailure do not switch on tag.
                httpUtils.doRequest(HttpConfig.report(), null, iHttp);
            }
        });
    }

    @Override
    public void onSuccess(BaseBean bean, String tag) {
        // Ends the refresh animation after a 500 ms delay, before parsing, so the header closes
        // even when the data turns out empty.
        refreshLayout.finishRefresh(500);
        ReportBean reportBean = JSON.parseObject(bean.getData(), ReportBean.class);
        // A null parse result leaves the previous beans and figures on screen.
        if (reportBean == null) return;
        orderBean = reportBean.getOrder();
        // Each section goes back to yesterday's figures and tab after every successful refresh.
        setOrderData(orderBean.getYesterday());//默认显示昨天的订单
        setOrderResource(true, false, false);
        profitBean = reportBean.getProfit();
        setProfitData(profitBean.getYesterday());//默认显示昨天的收益
        setIncomeResource(true, false, false);
        deviceBean = reportBean.getDevice();
        setDeviceData(deviceBean.getYesterday());//默认显示昨天的设备
        setDeviceResource(true, false, false);
    }

    @Override
    public void onFailure(Response<BaseBean> response, String tag) {
        // Marks the refresh as failed; the stored beans and shown figures are kept, so the tabs
        // still switch among the last good report.
        refreshLayout.finishRefresh(false);
    }

    @Override
    public void onClick(View v) {
        // A period tap loads that period's child data from the stored bean, then highlights the
        // matching tab with exactly one true flag; e.g. tapping tv_income_week calls
        // setProfitData(getThis_week()) and then setIncomeResource(false, true, false).
        switch (v.getId()) {
            case R.id.tv_income_yesterday://收益的昨天按钮
                if (profitBean == null) return;
                setProfitData(profitBean.getYesterday());
                setIncomeResource(true, false, false);
                break;
            case R.id.tv_income_week://收益的本周按钮
                if (profitBean == null) return;
                setProfitData(profitBean.getThis_week());
                setIncomeResource(false, true, false);
                break;
            case R.id.tv_income_month://收益的本月按钮
                if (profitBean == null) return;
                setProfitData(profitBean.getThis_month());
                setIncomeResource(false, false, true);
                break;
            case R.id.tv_data_yesterday://订单的昨天按钮
                if (orderBean == null) return;
                setOrderData(orderBean.getYesterday());
                setOrderResource(true, false, false);
                break;
            case R.id.tv_data_week://订单的本周按钮
                if (orderBean == null) return;
                setOrderData(orderBean.getThis_week());
                setOrderResource(false, true, false);
                break;
            case R.id.tv_data_month://订单的本月按钮
                if (orderBean == null) return;
                setOrderData(orderBean.getThis_month());
                setOrderResource(false, false, true);
                break;
            case R.id.tv_device_yesterday://设备的昨天按钮
                if (deviceBean != null) {
                    setDeviceData(deviceBean.getYesterday());
                    setDeviceResource(true, false, false);
                }
                break;
            case R.id.tv_device_week://设备的本周按钮
                if (deviceBean != null) {
                    setDeviceData(deviceBean.getThis_week());
                    setDeviceResource(false, true, false);
                }
                break;
            case R.id.tv_device_month://设备的本月按钮
                if (deviceBean != null) {
                    setDeviceData(deviceBean.getThis_month());
                    setDeviceResource(false, false, true);
                }
                break;
            case R.id.tv_order_all://订单全部
                // The two "all" links open the in-app web view on the order or device list page;
                // they need no report data, so they have no null check.
                XWebView.doIntent(activity, XWebViewPresenter.url_order_list, null);
                break;
            case R.id.tv_device_all://设备全部
                XWebView.doIntent(activity, XWebViewPresenter.url_device_list, null);
                break;
        }
    }

    /**
     * Fills the order count and order amount items from one period; a null period is skipped and
     * leaves the previous values shown.
     */
    private void setOrderData(ReportBean.OrderBean.OrderChildBean bean) {
        if (bean == null) return;
        // The count is formatted with formatPrice's flag set to true and the amount with it set to
        // false; each number is turned into a String by concatenation first, e.g. a count of 12
        // becomes "12".
        itemOrderNum.setNum(priceUtils.formatPrice(bean.getCount() + "", true))
                .setTypePer(bean.getCount_ratio());
        itemOrderAmount.setNum(priceUtils.formatPrice(bean.getCost() + "", false))
                .setTypePer(bean.getCost_ratio());
        // The amount title is rebuilt from the Total_Amount format and the user's currency on
        // every call, so it follows a currency change on the next refresh or tab tap.
        itemOrderAmount.setTitle(String.format(getString(R.string.Total_Amount), UserConfig.getCurrency(activity)));
    }

    /**
     * Profit arrives as a list of entries, and each entry's from_type picks the item it fills: 1,
     * 2 and 0 go to the franchisee, store and shop items, and 10 goes to net profit. Any other
     * type is ignored, and an item whose type is absent from the list keeps its earlier value.
     */
    private void setProfitData(List<ReportBean.ProfitBean.ProfitChildBean> list) {
        if (list == null) return;
        for (ReportBean.ProfitBean.ProfitChildBean bean : list) {
            switch (bean.getFrom_type()) {
                case 1://加盟商
                    itemFranchiseesIncome.setNum(priceUtils.formatPrice(bean.getCost() + "", false))
                            .setTypePer(bean.getCost_ratio());
                    break;
                case 2://门店
                    itemStore.setNum(priceUtils.formatPrice(bean.getCost() + "", false))
                            .setTypePer(bean.getCost_ratio());
                    break;
                case 0://店中店
                    itemShop.setNum(priceUtils.formatPrice(bean.getCost() + "", false))
                            .setTypePer(bean.getCost_ratio());
                    break;
                // Only the net profit item gets its title re-formatted with the currency; e.g. an
                // entry with from_type 10 and cost 125.5 sets itemProfit's number from
                // formatPrice("125.5", false) and its percentage from cost_ratio.
                case 10://净收益
                    itemProfit.setNum(priceUtils.formatPrice(bean.getCost() + "", false))
                            .setTypePer(bean.getCost_ratio());
                    itemProfit.setTitle(String.format(getString(R.string.Net_Profit), UserConfig.getCurrency(activity)));
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Fills the device items from one period; a null period is skipped.
     */
    private void setDeviceData(ReportBean.DeviceBean.DeviceChildBean bean) {
        if (bean == null) return;
        itemDeviceNum.setNum(priceUtils.formatPrice(bean.getCount() + "", true))
                .setTypePer(bean.getCount_ratio());
        itemUnusualDevice.setNum(priceUtils.formatPrice(bean.getCount() + "", true))
                .setTypePer(bean.getCost_ratio());
        itemUnusualDevice.setNum(priceUtils.formatPrice("0", true))
                .setTypePer(0);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (httpUtils != null) {
            // Detaches the HTTP helper when the fragment is destroyed; the null check covers
            // destruction before init has created it.
            httpUtils.detachView();
        }
    }

    @Override
    protected void initView(View rootView) {
        titleView = (TitleView) rootView.findViewById(R.id.title_view);
        tvIncomeMonth = (TextView) rootView.findViewById(R.id.tv_income_month);
        tvIncomeWeek = (TextView) rootView.findViewById(R.id.tv_income_week);
        tvIncomeYesterday = (TextView) rootView.findViewById(R.id.tv_income_yesterday);
        itemProfit = (DataItemView) rootView.findViewById(R.id.item_profit);
        itemFranchiseesIncome = (DataItemView) rootView.findViewById(R.id.item_franchisees_income);
        itemStore = (DataItemView) rootView.findViewById(R.id.item_store);
        itemShop = (DataItemView) rootView.findViewById(R.id.item_shop);
        tvDataMonth = (TextView) rootView.findViewById(R.id.tv_data_month);
        tvDataWeek = (TextView) rootView.findViewById(R.id.tv_data_week);
        tvDataYesterday = (TextView) rootView.findViewById(R.id.tv_data_yesterday);
        itemOrderNum = (DataItemView) rootView.findViewById(R.id.item_order_num);
        itemOrderAmount = (DataItemView) rootView.findViewById(R.id.item_order_amount);
        tvOrderAll = (TextView) rootView.findViewById(R.id.tv_order_all);
        tvDeviceMonth = (TextView) rootView.findViewById(R.id.tv_device_month);
        tvDeviceWeek = (TextView) rootView.findViewById(R.id.tv_device_week);
        tvDeviceYesterday = (TextView) rootView.findViewById(R.id.tv_device_yesterday);
        itemDeviceNum = (DataItemView) rootView.findViewById(R.id.item_device_num);
        itemUnusualDevice = (DataItemView) rootView.findViewById(R.id.item_unusual_device);
        tvDeviceAll = (TextView) rootView.findViewById(R.id.tv_device_all);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        rotateloading = (LoadView) rootView.findViewById(R.id.rotateloading);

        // All eleven clickable views share the single onClick handler, which tells them apart by
        // view id.
        tvIncomeYesterday.setOnClickListener(this);
        tvIncomeWeek.setOnClickListener(this);
        tvIncomeMonth.setOnClickListener(this);
        tvDataYesterday.setOnClickListener(this);
        tvDataWeek.setOnClickListener(this);
        tvDataMonth.setOnClickListener(this);
        tvDeviceYesterday.setOnClickListener(this);
        tvDeviceWeek.setOnClickListener(this);
        tvDeviceMonth.setOnClickListener(this);
        tvOrderAll.setOnClickListener(this);
        tvDeviceAll.setOnClickListener(this);
    }

    //订单的昨天周月，点击设置
    private void setOrderResource(boolean bYesterday, boolean bWeek, boolean bMonth) {
        // Highlights the chosen order tab: a true flag gives that tab the rounded drawable and
        // mainColor text, and a false flag gives it a transparent background and black4A text.
        // Every caller passes exactly one true flag, so one tab looks selected.
        tvDataYesterday.setBackgroundResource(bYesterday ? R.drawable.blue_10_round_1a_10c0d9 : R.color.transparent);
        tvDataYesterday.setTextColor(getResources().getColor(bYesterday ? R.color.mainColor : R.color.black4A));

        tvDataWeek.setBackgroundResource(bWeek ? R.drawable.blue_10_round_1a_10c0d9 : R.color.transparent);
        tvDataWeek.setTextColor(getResources().getColor(bWeek ? R.color.mainColor : R.color.black4A));

        tvDataMonth.setBackgroundResource(bMonth ? R.drawable.blue_10_round_1a_10c0d9 : R.color.transparent);
        tvDataMonth.setTextColor(getResources().getColor(bMonth ? R.color.mainColor : R.color.black4A));
    }

    //收益的昨天周月，点击设置
    private void setIncomeResource(boolean bYesterday, boolean bWeek, boolean bMonth) {
        // Same highlighting as setOrderResource, applied to the three profit tabs.
        tvIncomeYesterday.setBackgroundResource(bYesterday ? R.drawable.blue_10_round_1a_10c0d9 : R.color.transparent);
        tvIncomeYesterday.setTextColor(getResources().getColor(bYesterday ? R.color.mainColor : R.color.black4A));

        tvIncomeWeek.setBackgroundResource(bWeek ? R.drawable.blue_10_round_1a_10c0d9 : R.color.transparent);
        tvIncomeWeek.setTextColor(getResources().getColor(bWeek ? R.color.mainColor : R.color.black4A));

        tvIncomeMonth.setBackgroundResource(bMonth ? R.drawable.blue_10_round_1a_10c0d9 : R.color.transparent);
        tvIncomeMonth.setTextColor(getResources().getColor(bMonth ? R.color.mainColor : R.color.black4A));
    }

    //设备的昨天周月，点击设置
    private void setDeviceResource(boolean bYesterday, boolean bWeek, boolean bMonth) {
        // Same highlighting, applied to the three device tabs.
        tvDeviceYesterday.setBackgroundResource(bYesterday ? R.drawable.blue_10_round_1a_10c0d9 : R.color.transparent);
        tvDeviceYesterday.setTextColor(getResources().getColor(bYesterday ? R.color.mainColor : R.color.black4A));

        tvDeviceWeek.setBackgroundResource(bWeek ? R.drawable.blue_10_round_1a_10c0d9 : R.color.transparent);
        tvDeviceWeek.setTextColor(getResources().getColor(bWeek ? R.color.mainColor : R.color.black4A));

        tvDeviceMonth.setBackgroundResource(bMonth ? R.drawable.blue_10_round_1a_10c0d9 : R.color.transparent);
        tvDeviceMonth.setTextColor(getResources().getColor(bMonth ? R.color.mainColor : R.color.black4A));
    }
}

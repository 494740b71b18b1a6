/*
 * Drives pull-to-refresh and load-more paging for a SmartRefreshLayout and a RecyclerView adapter.
 * A swipe, or the automatic refresh started in the constructor, calls doRefresh or doLoad. Each
 * takes a Request from the IRefresh callback and sends it through HttpUtils with the flag
 * "REFRESH" or "LOAD". onSuccess and onFailure use that flag to replace or extend the shared list,
 * notify the adapter and close the layout's spinner. setIRefresh must be called right after
 * construction, before the refresh callback runs, because doRefresh and onSuccess use iRefresh and
 * the adapter without null checks.
 */
package com.lorvavan.lorvavan_ht.utils;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnLoadMoreListener;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.custom.other.LvItemDecorationDivider;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The type Refresh util.
 *
 * @param <T> the type parameter
 */
public class RefreshUtil<T> implements HttpUtils.IHttp {
    private Activity activity;
    private IDataSuccess iDataSuccess;
    private SmartRefreshLayout refreshLayout;
    private IDoRefresh iDoRefresh;
    private RecyclerView.Adapter adapter;
    private TextView tvNoData;
    private HttpUtils httpUtils;

    /**
     * Rows shown through the adapter; a refresh replaces its contents and each non-empty load
     * appends to it.
     */
    private List<T> list = new ArrayList<>();

    /**
     * Page counter: 1 until the first successful refresh, which sets it to 2, then raised by one
     * per non-empty load, so after a refresh and two such loads it is 4.
     */
    private int page = 1;
    private boolean needLoad = true;

    private IRefresh iRefresh;

    /**
     * Instantiates a new Refresh util.
     *
     * @param activity      the activity
     * @param refreshLayout the refresh layout
     * @param tvNoData      the tv no data
     */
    public RefreshUtil(BaseActivity activity, SmartRefreshLayout refreshLayout, TextView tvNoData) {
        this.activity = activity;
        this.refreshLayout = refreshLayout;
        this.tvNoData = tvNoData;

        httpUtils = new HttpUtils(activity, null, null);

        init();
    }

    /**
     * Sets i refresh.
     *
     * @param adapter  the adapter
     * @param iRefresh the i refresh
     * @return the refresh util
     */
    public RefreshUtil setIRefresh(RecyclerView.Adapter adapter, IRefresh iRefresh) {
        this.adapter = adapter;

        this.iRefresh = iRefresh;

        return this;
    }

    /**
     * On destroy.
     */
    public void onDestroy(){
        // Detaches the HTTP helper and drops the activity; the layout, adapter and callbacks are
        // still held by this instance.
        if (httpUtils != null) {
            httpUtils.detachView();
        }

        activity = null;
    }

    private void init() {
        //自动刷新
        refreshLayout.autoRefresh();

        // A swipe first lets the optional IDoRefresh observer react, then sends the request;
        // load-more below uses the same order.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                if (iDoRefresh != null) {
                    iDoRefresh.doRefresh();
                }

                doRefresh();
            }
        });

        // needLoad is read here, during construction; needLoad() turns load-more on or off later.
        if (!needLoad) {
            refreshLayout.setEnableLoadMore(false);
            return;
        }
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                if (iDoRefresh != null) {
                    iDoRefresh.doLoad();
                }

                doLoad();
            }
        });
    }

    /**
     * Do refresh.
     */
    public void doRefresh() {
        // refreshRequest() is called twice, once for this check and once for sending, so an
        // implementation that builds a new Request on each call sends the second one.
        if (iRefresh.refreshRequest() == null) {
            return;
        }

        httpUtils.doRequest(iRefresh.refreshRequest(), "REFRESH", this);
    }

    /**
     * Do load.
     */
    public void doLoad() {
        if (iRefresh.loadRequest() == null) {
            // With no load request the load-more spinner is closed at once, and page and list stay
            // unchanged.
            refreshLayout.finishLoadMore(0);//默认延迟为0
            return;
        }

        httpUtils.doRequest(iRefresh.loadRequest(), "LOAD", this);
    }

    @Override
    public void onSuccess(BaseBean response, String flag) {
        FastJsonUtil.logToJsonString(flag, response);

        // The flag is the one passed to doRequest and tells whether a refresh or a load finished;
        // any other flag is ignored.
        switch (flag) {
            case "REFRESH":
                // A refresh always restarts paging: the counter goes to 2 and the old rows are
                // dropped before the new ones are added.
                page = 2;
                list.clear();
                list.addAll(iRefresh.list(response));
                adapter.notifyDataSetChanged();
                refreshLayout.finishRefresh(500);
                // An empty first page shows tvNoData when one was given and reports refreshNoData;
                // otherwise the empty view is hidden and refreshWithData is reported.
                if (list.size() == 0) {
                    if (tvNoData != null) {
                        tvNoData.setVisibility(View.VISIBLE);
                    }

                    if (iDataSuccess != null) {
                        iDataSuccess.refreshNoData();
                    }
                } else {
                    if (tvNoData != null) {
                        tvNoData.setVisibility(View.GONE);
                    }

                    if (iDataSuccess != null) {
                        iDataSuccess.refreshWithData();
                    }
                }
                break;

            case "LOAD":
                // iRefresh.list(response) is called here and again when appending, so it must
                // return the same rows for the same response; an empty page marks the layout as
                // having no more data and leaves page and list unchanged.
                if (iRefresh.list(response).size() == 0) {
                    refreshLayout.finishLoadMoreWithNoMoreData();

                    if (iDataSuccess != null) {
                        iDataSuccess.loadNoData();
                    }
                } else {
                    if (iDataSuccess != null) {
                        iDataSuccess.loadWithData();
                    }

                    page++;
                    list.addAll(iRefresh.list(response));
                    adapter.notifyDataSetChanged();
                    refreshLayout.finishLoadMore(500);

                }
                break;
        }
    }

    @Override
    public void onFailure(Response<BaseBean> response, String flag) {
        // On failure only the matching spinner is closed as failed; list, page and the empty view
        // keep their previous state.
        switch (flag){
            case "REFRESH":
                refreshLayout.finishRefresh(false);
                break;

            case "LOAD":
                refreshLayout.finishLoadMore(false);
                break;
        }

    }

    /**
     * Set need load refresh util.
     *
     * @param needLoad the need load
     * @return the refresh util
     */
    public RefreshUtil needLoad(boolean needLoad) {
        // Turns the layout's load-more on or off at once; loads still reach doLoad only through
        // the listener that init registered.
        this.needLoad = needLoad;
        refreshLayout.setEnableLoadMore(needLoad);

        return this;
    }

    /**
     * Init recycler view.
     *
     * @param recyclerView the recycler view
     * @param divider      the divider
     * @return the refresh util
     */
    public RefreshUtil setVerticalManager(RecyclerView recyclerView, int divider) {
        //设置管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));

        // Uses the adapter stored by setIRefresh, so that call must come first.
        recyclerView.setAdapter(adapter);

        // A divider of 0 adds no decoration; any other value is given to
        // LvItemDecorationDivider.setInterval for a vertical divider.
        if (divider != 0) {
            LvItemDecorationDivider itemDecorationDivider = new LvItemDecorationDivider(activity, LinearLayoutManager.VERTICAL);
            recyclerView.addItemDecoration(itemDecorationDivider.setInterval(divider));
        }

        return this;
    }

    /**
     * Sets i do refresh.
     *
     * @param iDoRefresh the i do refresh
     */
    public void setIDoRefresh(IDoRefresh iDoRefresh) {
        // Optional observer told of each swipe before the request is sent; null means no observer.
        this.iDoRefresh = iDoRefresh;
    }

    /**
     * Sets i refresh success.
     *
     * @param iRefreshSuccess implements {@link IDataSuccess}
     */
    public void setIRefreshSuccess(IDataSuccess iRefreshSuccess) {
        this.iDataSuccess = iRefreshSuccess;
    }

    /**
     * The interface I refresh.
     */
    public interface IRefresh {
        /**
         * A null request from refreshRequest or loadRequest skips the network call.
         */
        Request refreshRequest();

        Request loadRequest();

        /**
         * Extracts a page's rows from a successful response; its size decides the empty and
         * no-more-data cases.
         */
        List list(BaseBean t);
    }

    /**
     * The interface I do refresh.
     */
    public interface IDoRefresh {
        void doRefresh();

        void doLoad();
    }

    /**
     * The interface I data success.
     */
    public interface IDataSuccess {
        /**
         * Refresh callbacks fire after the list and adapter are updated, loadWithData fires before
         * the new rows are appended, and loadNoData fires with the list unchanged.
         */
        void refreshWithData();

        void refreshNoData();

        void loadWithData();

        void loadNoData();
    }

    /**
     * Gets page.
     *
     * @return the page
     */
    public int getPage() {
        return page;
    }

    /**
     * Gets list.
     *
     * @return the list
     */
    public List<T> getList() {
        // Returns the same list object that refreshes and loads modify, not a copy.
        return list;
    }
}

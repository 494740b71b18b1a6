/*
 * Lists daily bill records, one SuperItemView per DateBean, and opens a day-detail web page when a
 * row is tapped. Each row shows the localized bill label joined to the report date, the income
 * followed by the shop's currency, and a fixed booked-success label. The adapter keeps the
 * caller's list reference, so changes the caller makes show up once the caller notifies the
 * adapter.
 */
package com.lorvavan.lorvavan_ht.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.bean.OrderListBean;
import com.lorvavan.lorvavan_ht.custom.view.SuperItemView;
import com.lorvavan.lorvavan_ht.ui.webview.XWebView;
import com.lorvavan.lorvavan_ht.ui.webview.XWebViewPresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * 订单列表
 */
public class OrderListAdapter extends RecyclerView.Adapter {

    private List<OrderListBean.DateBean> list = new ArrayList<>();
    private Context context;

    /**
     * The field's initial empty ArrayList is replaced by this argument, so passing null makes
     * getItemCount throw.
     */
    public OrderListAdapter(Context context, List<OrderListBean.DateBean> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        final OrderListBean.DateBean dateBean = list.get(position);
        // The pieces are joined with no separator: an income of 12.5 with currency "USD" gives
        // "12.5USD". getShop() must not return null.
        viewHolder.superItem.setTopLeftText(context.getString(R.string.Bill) + dateBean.getReport_date())
            .setTopRightText(dateBean.getIncome() + dateBean.getShop().getCurrency())
            .setBottomRightText(context.getString(R.string.Booked_Success));
        
        viewHolder.superItem.setOnClickItem(new SuperItemView.IClick() {
            @Override
            public void onClick(View v) {
                // The report date goes as a query string appended to the wallet day-detail URL,
                // built as "?report_date=" plus the date.
                XWebView.doIntent(context, XWebViewPresenter.url_wallet_dayDetail, "?report_date=" + dateBean.getReport_date());
            }
        });
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    private static class ViewHolder extends RecyclerView.ViewHolder {

        SuperItemView superItem;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            superItem = itemView.findViewById(R.id.super_item);
        }
    }
}

/*
 * Binds name and value pairs from HomeTopBean into the top menu cells: the name goes into the hint
 * TextView and the value into the main TextView. No click listener is attached, so these cells are
 * display only.
 */
package com.lorvavan.lorvavan_ht.adapter;

import android.content.Context;
import android.widget.TextView;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.adapter.base.BaseRecyclerAdapter;
import com.lorvavan.lorvavan_ht.adapter.base.BaseRecyclerViewHolder;
import com.lorvavan.lorvavan_ht.bean.HomeTopBean;

import java.util.List;

public  class TopMenuAdapter extends BaseRecyclerAdapter<HomeTopBean> {


    public TopMenuAdapter(Context context, List<HomeTopBean> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, HomeTopBean homeTopBean, int position) {
        // Both views are looked up through the base holder in top_menu_layout on every bind.
        TextView hintFranchisee = holder.findViewById(R.id.hint_franchisee);
        TextView tvFranchisee = holder.findViewById(R.id.tv_franchisee);

        hintFranchisee.setText(homeTopBean.getName());
        tvFranchisee.setText(homeTopBean.getValue());

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.top_menu_layout;
    }
}

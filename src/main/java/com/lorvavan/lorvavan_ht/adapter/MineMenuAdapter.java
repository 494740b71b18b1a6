/*
 * Binds the "mine" page menu entries into SuperItemView rows, each with a left icon and a label.
 * Taps are dispatched on menu_key. Only the "mine-wallet" key opens its full_goto_target in
 * XWebView; any other key falls to the empty default branch.
 */
package com.lorvavan.lorvavan_ht.adapter;

import android.content.Context;
import android.view.View;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.adapter.base.BaseRecyclerAdapter;
import com.lorvavan.lorvavan_ht.adapter.base.BaseRecyclerViewHolder;
import com.lorvavan.lorvavan_ht.bean.HomeMenuBean;
import com.lorvavan.lorvavan_ht.custom.view.SuperItemView;
import com.lorvavan.lorvavan_ht.ui.webview.XWebView;

import java.util.List;

public class MineMenuAdapter extends BaseRecyclerAdapter<HomeMenuBean> {
    public MineMenuAdapter(Context context, List<HomeMenuBean> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final HomeMenuBean menuBean, int position) {
        SuperItemView superItem = holder.findViewById(R.id.super_item);
        superItem.setLeftImageL(menuBean.getMenu_icon(), false);
        superItem.setLeftText(menuBean.getMenu_name());

        superItem.setOnClickItem(new SuperItemView.IClick() {
            @Override
            public void onClick(View view) {
                // A switch on a String throws NullPointerException when getMenu_key() returns
                // null, so every entry needs a key.
                switch (menuBean.getMenu_key()) {
                    case "mine-wallet":
                        XWebView.doIntent(getContext(), menuBean.getFull_goto_target(), null);
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.rv_mine_item;
    }
}

/*
 * Binds home menu entries to ItemView cells, showing each entry's icon and name. A tap opens the
 * entry's full_goto_target in XWebView. Entries whose target is null or empty still get a click
 * listener, but it does nothing.
 */
package com.lorvavan.lorvavan_ht.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.adapter.base.BaseRecyclerAdapter;
import com.lorvavan.lorvavan_ht.adapter.base.BaseRecyclerViewHolder;
import com.lorvavan.lorvavan_ht.bean.HomeMenuBean;
import com.lorvavan.lorvavan_ht.custom.view.ItemView;
import com.lorvavan.lorvavan_ht.ui.webview.XWebView;

import java.util.List;

public class HomeMenuAdapter extends BaseRecyclerAdapter<HomeMenuBean> {
    public HomeMenuAdapter(Context context, List<HomeMenuBean> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final HomeMenuBean homeMenuBean, int position) {
        ItemView itemView = holder.findViewById(R.id.item_menu);
        itemView.setImage(homeMenuBean.getMenu_icon());
        itemView.setContent(homeMenuBean.getMenu_name());

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // TextUtils.isEmpty covers both null and "", so only a non-empty target reaches
                // XWebView.doIntent. The null third argument means no extra query is added.
                if (!TextUtils.isEmpty(homeMenuBean.getFull_goto_target())) {
                    XWebView.doIntent(getContext(), homeMenuBean.getFull_goto_target(), null);
                }
            }
        });
    }

    @Override
    public int getItemLayoutId() {
        return R.layout.home_menu_layout_item;
    }
}

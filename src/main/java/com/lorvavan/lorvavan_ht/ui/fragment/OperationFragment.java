/*
 * Shows five categories of abnormal-state items. Each item gets a red count badge and opens a web
 * list for its category. The counts are set as fields in code, and init passes each one to setNum
 * with a type index from 0 to 4. setNum attaches the click and sizes the badge by the number of
 * digits.
 */
package com.lorvavan.lorvavan_ht.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseFragment;
import com.lorvavan.lorvavan_ht.custom.view.SuperItemView;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.ui.webview.XWebView;
import com.lorvavan.lorvavan_ht.ui.webview.XWebViewPresenter;
import com.vondear.rxtool.RxImageTool;

/**
 * 运维页面
 */
public class OperationFragment extends BaseFragment {
    private SuperItemView superNet, superSlot, superPowerBank, superReplenish, superSuggest;
    private TitleView titleView;
    /**
     * Each count is passed once to setNum in init.
     */
    private int
            netNum = 0
            , slotNum = 2
            , powerNum = 3
            , replenishNum = 42
            , suggestNum = 100
            , allNum;
    /**
     * The badge height in dp, which is also the base for its width.
     */
    private int size = 20;
    @Override
    protected int initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.operation_fragment;
    }

    @Override
    protected void initView(View view) {
        titleView = view.findViewById(R.id.title_view);
        superNet = view.findViewById(R.id.super_net);
        superSlot = view.findViewById(R.id.super_slot);
        superPowerBank = view.findViewById(R.id.super_power_bank);
        superReplenish = view.findViewById(R.id.super_replenish);
        superSuggest = view.findViewById(R.id.super_suggest);
    }

    @Override
    protected void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        allNum = netNum + slotNum + powerNum + replenishNum + suggestNum;
        titleView.setTitle(getString(R.string.Abnormal_Remind_Nodate));
        setNum(superNet, netNum, 0);
        setNum(superSlot, slotNum, 1);
        setNum(superPowerBank, powerNum, 2);
        setNum(superReplenish, replenishNum, 3);
        setNum(superSuggest, suggestNum, 4);

    }

    private void setNum(SuperItemView view, int count, int type) {
        // The click is attached before the zero check, so an item with no count still opens its
        // list, with its type from 0 to 4 in the query.
        view.setOnClickItem(new SuperItemView.IClick() {
            @Override
            public void onClick(View view) {
                XWebView.doIntent(activity, XWebViewPresenter.url_exception_list, "?type=" + type);
            }
        });
        // A count of zero or below leaves the right text as it is, with no badge.
        if (count <= 0) {
            return;
        }
        float widthFactor = 1;
        // set only when the count is capped at 99
        boolean over = false;
        // Example: 42 gives a factor of 1.5, so the badge is 30dp by 20dp with the text "42". Any
        // count of 100 or more gives factor 2, a width of 40dp, and the text "99+". netNum is 0,
        // so it gets no badge.
        if (count < 10) {
            widthFactor = 1;
        } else if (count < 100) {
            widthFactor = 1.5f;
        } else {
            widthFactor = 2;
            count = 99;
            over = true;
        }
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RxImageTool.dp2px(size * widthFactor), RxImageTool.dp2px(size));
        view.getRightTextView().setLayoutParams(layoutParams);

        view.getRightTextView().setBackground(activity.getResources().getDrawable(R.drawable.red_round_25_f12c20));
        view.getRightTextView().setTextColor(getResources().getColor(R.color.white));
        view.setRightText(count + (over ? "+" : ""));
    }

}

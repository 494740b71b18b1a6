/*
 * Holds the option lists for the merchants screen's drop-down popups and marks the picked row in
 * the list chosen by from. list1 offers the franchisee and merchant types, titleList holds the two
 * add-action titles, and list2 starts empty.
 */
package com.lorvavan.lorvavan_ht.presenter;

import android.content.Context;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.bean.PopupBean;

import java.util.ArrayList;
import java.util.List;

public class MerchantsPresenter extends PopupPresenter {

    public List<String> titleList = new ArrayList<>();
    public List<PopupBean> list1 = new ArrayList<>();
    public List<PopupBean> list2 = new ArrayList<>();

    public final int FROM_TYPE = 0;
    public final int FROM_DIVIDE = 1;

    public MerchantsPresenter(Context context) {
        super(context);

        //初始化记录参数
        titleList.add(context.getString(R.string.Add_Franchisees));
        titleList.add(context.getString(R.string.Add_Merchants));
        PopupBean bean1 = new PopupBean(context.getString(R.string.Franchisee), false);
        list1.add(bean1);
        PopupBean bean2 = new PopupBean(context.getString(R.string.Merchant), false);
        list1.add(bean2);
    }

    @Override
    public void changeList(int from, int position) {
        switch (from) {
            case FROM_TYPE:
                doChangeList(list1, position);
                break;
            case FROM_DIVIDE:
                doChangeList(list2, position);
                break;
        }
    }
}

/*
 * Builds the option lists behind the order screen's three drop-down filters and marks the picked
 * row in the list chosen by from. list1 holds six localized status names. list2 and list3 get one
 * entry per status, labelled "Time0", "Time1" and so on, and "Deposit0" and so on. No row starts
 * selected.
 */
package com.lorvavan.lorvavan_ht.presenter;

import android.content.Context;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.bean.PopupBean;

import java.util.ArrayList;
import java.util.List;

public class OrderPresenter extends PopupPresenter {
    public final int FROM_STATUS = 0;
    public final int FROM_TIME = 1;
    public final int FROM_DEPOSIT = 2;

    public List<String> listStr1 = new ArrayList<>();

    public List<PopupBean> list1 = new ArrayList<>();
    public List<PopupBean> list2 = new ArrayList<>();
    public List<PopupBean> list3 = new ArrayList<>();

    public OrderPresenter(Context context) {
        super(context);

        listStr1.add(context.getString(R.string.All));
        listStr1.add(context.getString(R.string.In_Progress));
        listStr1.add(context.getString(R.string.Deposit_Fine));
        listStr1.add(context.getString(R.string.Finished));
        listStr1.add(context.getString(R.string.In_Dealing_Refund));
        listStr1.add(context.getString(R.string.Refund_Success));

        // The loop count follows listStr1, so every status adds one Time and one Deposit entry.
        // With six statuses, each list has six rows, indices 0 to 5.
        for (int i = 0; i < listStr1.size(); i++) {
            PopupBean bean1 = new PopupBean(listStr1.get(i), false);
            list1.add(bean1);

            PopupBean bean2 = new PopupBean("Time" + i, false);
            list2.add(bean2);

            PopupBean bean3 = new PopupBean("Deposit" + i, false);
            list3.add(bean3);
        }
    }

    @Override
    public void changeList(int from, int position) {
        switch (from) {
            case FROM_STATUS:
                doChangeList(list1, position);
                break;
            case FROM_TIME:
                doChangeList(list2, position);
                break;
            case FROM_DEPOSIT:
                doChangeList(list3, position);
                break;
        }
    }
}

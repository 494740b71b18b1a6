/*
 * Base for screens that show a list of options in a drop-down popup below a view and mark the
 * chosen option. show copies the caller's list into one shared list and builds the adapter and
 * window on first use. On each item click it lets the subclass mark the choice through changeList,
 * closes the popup and writes the choice into the given TextView. The window's height is computed
 * once, from the first view it is shown under.
 */
package com.lorvavan.lorvavan_ht.presenter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.adapter.PopupItemAdapter;
import com.lorvavan.lorvavan_ht.bean.PopupBean;
import com.lorvavan.lorvavan_ht.custom.view.Solve7PopupWindow;
import com.lorvavan.lorvavan_ht.utils.DrawableUtils;
import com.vondear.rxtool.RxDeviceTool;

import java.util.ArrayList;
import java.util.List;

public abstract class PopupPresenter {

    private PopupItemAdapter popupItemAdapter;
    private Solve7PopupWindow mPopWindow;
    private Context context;

    /**
     * The adapter is built on this list, so show refills it in place rather than replacing it.
     */
    private List<PopupBean> list = new ArrayList<>();

    PopupPresenter(Context context) {
        this.context = context;
    }

    /**
     * The popup is full width and runs from the source view's bottom edge to the bottom of the
     * screen. On a 1920 px screen, a view whose top is at 300 and that is 100 px tall gives 1920 -
     * 300 - 100 = 1520. Tapping the background layout dismisses it.
     */
    private void configPopup(View sourceView, PopupItemAdapter itemAdapter) {
        View popupView = LayoutInflater.from(context).inflate(R.layout.view_popup, null);

        int[] location = new int[2] ;
        sourceView.getLocationOnScreen(location);
        int viewTop = location[1];

        int screenHeight = RxDeviceTool.getScreenHeight(context);

        int popupHeight = screenHeight - viewTop - (sourceView.getBottom() - sourceView.getTop());
        mPopWindow = new Solve7PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, popupHeight);

        mPopWindow.setContentView(popupView);

        RecyclerView recyclerView = popupView.findViewById(R.id.recycler_view);
        RelativeLayout layout = popupView.findViewById(R.id.layout);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPopWindow.dismiss();
            }
        });
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(itemAdapter);
    }

    private void showAsDropDown(View sourceView) {
        if (mPopWindow != null) {
            mPopWindow.showAsDropDown(sourceView);
        }
    }

    public void dismiss() {
        if (mPopWindow != null && mPopWindow.isShowing()) {
            mPopWindow.dismiss();
        }
    }

    abstract void changeList(int from, int position);

    /**
     * Sets click on the row at index click and clears it on every other row. An index outside the
     * list clears all rows.
     */
    void doChangeList(List<PopupBean> list, int click) {
        for (int i = 0; i < list.size(); i++) {
            if (i == click) {
                list.get(i).setClick(true);
            } else {
                list.get(i).setClick(false);
            }
        }
    }

    //from 区分类型 用作list修改判断
    //list 传入的list
    public void show(final View view, final int from, final TextView textView, final int mipmap, List<PopupBean> inList) {

        // The copy holds the same PopupBean objects as inList, so marks that changeList sets
        // through the subclass's own list also appear in these rows.
        list.clear();
        list.addAll(inList);

        // The window and adapter are built only once; later calls just refresh the rows, so the
        // height computed for the first view is kept.
        if (popupItemAdapter == null) {
            popupItemAdapter = new PopupItemAdapter(context, list);
            configPopup(view, popupItemAdapter);
        } else {
            popupItemAdapter.notifyDataSetChanged();
        }

        // The listener is replaced on every show so that from, textView and mipmap belong to the
        // current call. After a pick, the text turns mainColor and mipmap becomes its right
        // drawable.
        popupItemAdapter.setOnItemClick(new PopupItemAdapter.IItemClick() {
            @Override
            public void clickItem(View view, String beanStr, int position) {
                //修改list数据
                changeList(from, position);
                //隐藏布局
                dismiss();
                textView.setText(beanStr);
                textView.setTextColor(context.getResources().getColor(R.color.mainColor));
                DrawableUtils.rightDrawable(context, textView, mipmap);
            }
        });

        showAsDropDown(view);
    }

    public boolean isShowing() {
        if (mPopWindow != null) {
            return mPopWindow.isShowing();
        }
        return true;
    }
}

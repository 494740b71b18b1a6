/*
 * View holder that caches child views by id in a SparseArray. Each id is searched in the item view
 * only on its first findViewById call, and later calls return the stored view.
 */
package com.lorvavan.lorvavan_ht.adapter.base;

import android.util.SparseArray;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * @Description: RecyclerView的ViewHolder基类
 */
public class BaseRecyclerViewHolder extends RecyclerView.ViewHolder {
    /**
     * 保存当前item view的控件
     */
    private SparseArray<View> views;

    public BaseRecyclerViewHolder(View itemView) {
        super(itemView);
        views = new SparseArray<>();
    }

    /**
     * 返回view控件
     *
     * @param viewId view控件id
     * @param <T>    参数
     * @return 泛型
     */
    public <T extends View> T findViewById(int viewId) {
        View view = views.get(viewId);
        if (null == view) {
            // A missing id stores null, so that id is searched again on the next call.
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T) view;
    }
}

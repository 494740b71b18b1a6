/*
 * Generic RecyclerView adapter that holds a list of items and one item layout. onCreateViewHolder
 * inflates the layout from getItemLayoutId into a BaseRecyclerViewHolder. onBindViewHolder then
 * passes the holder, the item at that position and the position to the subclass's three-argument
 * onBindViewHolder. getItemCount reads the same list. Each method that changes the list edits it
 * in place and then calls notifyDataSetChanged, so all rows are rebound after every change.
 */
package com.lorvavan.lorvavan_ht.adapter.base;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: RecyclerView适配器基类
 */
public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter<BaseRecyclerViewHolder> {

    /**
     * 上下文对象
     */
    private Context context;
    /**
     * 数据源
     */
    private List<T> lists;

    /**
     * 布局加载器
     */
    private LayoutInflater inflater;

    /**
     * 构造函数
     */
    public BaseRecyclerAdapter(Context context) {
        // Starts with an empty ArrayList, so add and addAll work without the caller supplying a
        // list.
        this(context, new ArrayList<T>());
    }

    /**
     * 构造函数
     */
    public BaseRecyclerAdapter(Context context, List<T> lists) {
        this.context = context;
        // The list is kept by reference, so later changes the caller makes to it show up only
        // after a notify call.
        this.lists = lists;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public BaseRecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BaseRecyclerViewHolder(getLayoutInflater()
                .inflate(getItemLayoutId(), parent, false));
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, int position) {
        // A position at or beyond the list size binds with a null model, so the subclass must
        // accept null.
        onBindViewHolder(holder, position < lists.size() ? getItem(position) : null, position);
    }

    /**
     * 布局ID
     */
    public abstract int getItemLayoutId();

    /**
     * 绑定item数据
     */
    public abstract void onBindViewHolder(BaseRecyclerViewHolder holder, T model, int position);

    @Override
    public int getItemCount() {
        // A null list, which setLists(null) can produce, counts as zero items.
        return lists == null ? 0 : lists.size();
    }

    /**
     * 返回当前position的item数据
     */
    public T getItem(int position) {
        // Returns null for a null or empty list; otherwise the position must be within range or
        // get throws.
        return lists == null || lists.size() == 0 ? null : lists.get(position);
    }

    /**
     * 获得布局加载器
     */
    private LayoutInflater getLayoutInflater() {
        return inflater;
    }

    /**
     * 获得上下文对象
     */
    public Context getContext() {
        return context;
    }

    /**
     * 获得数据源
     */
    public List<T> getLists() {
        return lists;
    }

    /**
     * 设置list
     */
    public void setLists(List<T> list) {
        this.lists = list;
        notifyDataSetChanged();
    }

    /**
     * 集合移除某个元素
     */
    public void remove(int position) {
        // Out-of-range positions are ignored and nothing is refreshed; for example, with 3 items,
        // remove(3) does nothing.
        if (position >= 0 && lists.size() > position) {
            lists.remove(position);
            notifyDataSetChanged();
        }
    }

    /**
     * 集合移除某个元素
     */
    public void remove(T item) {
        lists.remove(item);
        notifyDataSetChanged();
    }

    /**
     * 集合添加某个元素
     */
    public void add(int index, T item) {
        // Null items are skipped; index must lie between 0 and the current size.
        if (item != null) {
            lists.add(index, item);
            notifyDataSetChanged();
        }
    }

    /**
     * 集合添加多个元素
     */
    public void addAll(List<T> list) {
        if (list != null) {
            lists.addAll(list);
            notifyDataSetChanged();
        }
    }
}

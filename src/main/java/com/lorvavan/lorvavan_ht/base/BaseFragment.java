/*
 * Base fragment that inflates its layout once and keeps the resulting view across onCreateView
 * calls, running initView and then init only on that first inflation. The host activity is
 * captured in onAttach and used as the inflation context.
 */
package com.lorvavan.lorvavan_ht.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * @Description: Fragment基类
 */
public abstract class BaseFragment extends Fragment {
    /**
     * Cached root view; it lives as long as the fragment instance, so later onCreateView calls
     * reuse it.
     */
    private View view;
    protected BaseActivity activity;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (view == null) {
            view = View.inflate(activity,initLayout(inflater, container, savedInstanceState),null);
            initView(view);
            init(inflater,container,savedInstanceState);
        } else {
            // A reused view may still belong to the previous container, and a view with a parent
            // cannot be added to another, so it is detached first.
            ViewGroup viewGroup = (ViewGroup) view.getParent();
            if (viewGroup != null) {
                viewGroup.removeView(view);
            }
        }
        return view;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be a BaseActivity; any other activity makes this cast throw
        // ClassCastException.
        activity = (BaseActivity) context;
    }

    /**
     * 初始化布局文件
     *
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     * @return layoutId
     */
    protected abstract int initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /**
     * 初始化View
     * @param view view
     */
    protected abstract void initView(View view);

    /**
     * 初始化数据
     *
     * @param inflater inflater
     * @param container container
     * @param savedInstanceState savedInstanceState
     */
    protected abstract void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);
}

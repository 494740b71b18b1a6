/*
 * Pages a fixed list of Fragments in a ViewPager by handling the fragments' root views directly.
 * instantiateItem adds the fragment by tag without a container and forces the transaction to run,
 * so the fragment's view exists. It then puts that view into the pager and returns the view as the
 * page key. destroyItem only detaches the view, so the fragments stay added.
 */
package com.lorvavan.lorvavan_ht.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public class TabAdapter extends PagerAdapter {

    private FragmentManager manager;
    private List<Fragment> fragments;
    private List<String> lists;

    public TabAdapter(FragmentManager manager, List<Fragment> fragments, List<String> lists) {
        this.manager = manager;
        this.fragments = fragments;
        this.lists = lists;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = fragments.get(position);
        // 判断Fragment是否已经被添加
        if (!fragment.isAdded()) {
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.add(fragment, fragment.getClass().getSimpleName());
            // commitAllowingStateLoss lets the add go ahead even after the host's state has been
            // saved.
            transaction.commitAllowingStateLoss();
            // 立即执行挂起的事务
            manager.executePendingTransactions();
        }
        // A View can have only one parent, so a view that is already attached is not added again.
        // getView() must not be null here, which depends on executePendingTransactions having
        // created the view.
        if (fragment.getView().getParent() == null) {
            container.addView(fragment.getView());
        }
        return fragment.getView();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(fragments.get(position).getView());
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return lists.get(position);
    }

    /**
     * notifyDataSetChanged makes the tab strip call getPageTitle again. The new list needs an
     * entry for each fragment position.
     */
    public void setPageTitle(List<String> list) {
        this.lists = list;
        notifyDataSetChanged();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}

/*
 * Narrows TabLayout tabs to their text by reaching into the layout's private views with
 * reflection. The work is posted to the TabLayout's message queue so it runs after the current
 * tabs are attached. Each tab's text view gets side margins of right dp; the tab itself loses its
 * padding, is sized to text width plus those margins and gets outer margins of left dp. If either
 * private field is missing or inaccessible, the stack trace is printed and tabs handled before
 * that point keep their changes.
 */
package com.lorvavan.lorvavan_ht.utils;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import java.lang.reflect.Field;

public class TabUtils {
    /**
     *
     * @param mTabLayout 需要处理的TabLayout
     * @param left 设置Tab左右的margin，dp
     * @param right 设置Tab内文字左右的margin，dp
     */

    public static void initTabWidth(final TabLayout mTabLayout, final int left, final int right){
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                try {
                    //拿到tabLayout的slidingTabIndicator属性
                    Field mTabStripField = mTabLayout.getClass().getDeclaredField("slidingTabIndicator");
                    mTabStripField.setAccessible(true);

                    // The strip is the LinearLayout holding one child view per tab, walked in the
                    // loop below.
                    LinearLayout mTabStrip = (LinearLayout) mTabStripField.get(mTabLayout);

                    int tabMargin = SmartUtil.dp2px(left);

                    for (int i = 0; i < mTabStrip.getChildCount(); i++) {
                        View tabView = mTabStrip.getChildAt(i);

                        //拿到tabView的textView属性
                        Field mTextViewField = tabView.getClass().getDeclaredField("textView");
                        mTextViewField.setAccessible(true);

                        TextView mTextView = (TextView) mTextViewField.get(tabView);

                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mTextView.getLayoutParams();
                        //屏幕分段
                        layoutParams.setMargins(SmartUtil.dp2px(right),0,SmartUtil.dp2px(right),0);
                        mTextView.setLayoutParams(layoutParams);

                        // Padding is cleared so the tab width set below is the text width plus the
                        // text view's side margins.
                        tabView.setPadding(0, 0, 0, 0);

                        // tab宽度取文字宽度，未布局时先测量
                        int width = mTextView.getWidth();
                        if (width == 0) {
                            // measure(0, 0) passes UNSPECIFIED specs, so the text's natural width
                            // is used when the view has not been laid out yet.
                            mTextView.measure(0, 0);
                            width = mTextView.getMeasuredWidth();
                        }

                        // 设置tab左右间距
                        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                        // Example: text 120 px wide with right = 8 on a density-2 screen gives 120
                        // + 16 * 2 = 152 px.
                        params.width = width + SmartUtil.dp2px(right) * 2;
                        params.leftMargin = tabMargin;
                        params.rightMargin = tabMargin;
                        tabView.setLayoutParams(params);

                        tabView.invalidate();
                    }

                } catch (NoSuchFieldException e) {
                    // A missing field ends the whole loop at the tab where it failed.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}

/*
 * Builds an activity holding a one-tab TabLayout and calls TabUtils.initTabWidth on it. It then
 * lets the main looper run and checks the first tab's layout width against its label's natural
 * width plus 10 dp on each side.
 */
package com.lorvavan.lorvavan_ht.utils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;
import com.scwang.smart.refresh.layout.util.SmartUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Each tab is as wide as its label plus the label's side margins. */
@RunWith(RobolectricTestRunner.class)
public class TabUtilsTest {

    @Test
    public void tabHoldsItsLabelAndTheLabelMargins() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TabLayout tabs = new TabLayout(activity);
        tabs.addTab(tabs.newTab().setText("Orders"));
        activity.setContentView(tabs);
        TabUtils.initTabWidth(tabs, 5, 10);
        // Runs every task queued on the main looper, so work posted there by the width setup has
        // finished before the width is read.
        shadowOf(getMainLooper()).idle();
        ViewGroup tab = (ViewGroup) ((ViewGroup) tabs.getChildAt(0)).getChildAt(0);
        TextView label = null;
        for (int i = 0; i < tab.getChildCount(); i++) {
            if (tab.getChildAt(i) instanceof TextView) label = (TextView) tab.getChildAt(i);
        }
        // A measure spec of 0 is UNSPECIFIED, so the measured width is the label text's own width.
        label.measure(0, 0);
        assertEquals(label.getMeasuredWidth() + 2 * SmartUtil.dp2px(10), tab.getLayoutParams().width);
    }
}

package com.lorvavan.lorvavan_ht.custom.view;

import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.PopupWindow;

/**
 * PopupWindow whose showAsDropDown really drops below the anchor on Android 7+: there a tall
 * (e.g. full height) window is moved up over the anchor, so its height is cut to the space
 * left under the anchor before showing.
 */
public class Solve7PopupWindow extends PopupWindow {

    public Solve7PopupWindow(View contentView, int width, int height) {
        super(contentView, width, height);
        // back key and outside taps close it
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void showAsDropDown(View anchor) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visible = new Rect();
            anchor.getGlobalVisibleRect(visible);
            int below = anchor.getResources().getDisplayMetrics().heightPixels - visible.bottom;
            if (below > 0) {
                setHeight(below);
            }
        }
        super.showAsDropDown(anchor);
    }
}

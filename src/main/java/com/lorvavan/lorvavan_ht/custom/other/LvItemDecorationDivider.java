/*
 * Reserves a gap after every item except the last and paints the divider drawable into it.
 * getItemOffsets and onDraw both take their size from size(), so the painted strip matches the
 * reserved space. setInterval changes that size and can be chained after the constructor.
 */
package com.lorvavan.lorvavan_ht.custom.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Divider between the items of a linear RecyclerView, drawn with the theme's listDivider. The gap
 * is the interval (px) when set, else the drawable's own size.
 */
public class LvItemDecorationDivider extends RecyclerView.ItemDecoration {

    private final Drawable divider;
    private final int orientation;
    /**
     * 0 until setInterval is called; only a value above 0 overrides the drawable's own size.
     */
    private int interval;

    /**
     * @param orientation LinearLayoutManager.VERTICAL or HORIZONTAL
     */
    public LvItemDecorationDivider(Context context, int orientation) {
        TypedArray a = context.obtainStyledAttributes(new int[]{android.R.attr.listDivider});
        // Null when the theme defines no listDivider; the interval gap still applies, but nothing
        // is drawn.
        divider = a.getDrawable(0);
        a.recycle();
        this.orientation = orientation;
    }

    /**
     * Sets the gap between items in px.
     */
    public LvItemDecorationDivider setInterval(int interval) {
        this.interval = interval;
        return this;
    }

    /**
     * Interval 10 gives 10 px. Interval 0 with a 2 px high drawable and VERTICAL gives 2. No
     * drawable and no interval gives 0, which means no gap.
     */
    private int size() {
        if (interval > 0) {
            return interval;
        }
        if (divider == null) {
            return 0;
        }
        return orientation == LinearLayoutManager.VERTICAL ? divider.getIntrinsicHeight() : divider.getIntrinsicWidth();
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        // No gap after the last item.
        int position = parent.getChildAdapterPosition(view);
        RecyclerView.Adapter adapter = parent.getAdapter();
        // A view that is no longer bound reports position -1. With a non-empty adapter it is
        // treated like any other item and gets the gap.
        if (adapter != null && position == adapter.getItemCount() - 1) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        if (orientation == LinearLayoutManager.VERTICAL) {
            outRect.set(0, 0, 0, size());
        } else {
            outRect.set(0, 0, size(), 0);
        }
    }

    @Override
    public void onDraw(@NonNull Canvas c, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        if (divider == null) {
            return;
        }
        int size = size();
        RecyclerView.Adapter adapter = parent.getAdapter();
        int last = adapter == null ? -1 : adapter.getItemCount() - 1;
        int count = parent.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = parent.getChildAt(i);
            // Skips the last item to match its zero offset. With no adapter, last is -1, which
            // equals the position of any unbound child, so that child is skipped too.
            if (parent.getChildAdapterPosition(child) == last) {
                continue;
            }
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            if (orientation == LinearLayoutManager.VERTICAL) {
                // The divider starts below the child's bottom margin and spans the parent's width
                // inside its padding; bottom 100, margin 4 and size 2 paint from 104 to 106.
                int top = child.getBottom() + params.bottomMargin;
                divider.setBounds(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + size);
            } else {
                int left = child.getRight() + params.rightMargin;
                divider.setBounds(left, parent.getPaddingTop(), left + size, parent.getHeight() - parent.getPaddingBottom());
            }
            divider.draw(c);
        }
    }
}

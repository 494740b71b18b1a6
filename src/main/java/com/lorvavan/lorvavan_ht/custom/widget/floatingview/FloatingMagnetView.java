package com.lorvavan.lorvavan_ht.custom.widget.floatingview;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A FrameLayout the user can drag around its parent; on release it slides to the nearer side
 * edge. A tap (no drag) is a click, reported with its touch event to the MagnetViewListener,
 * which also hears when the view is removed.
 */
public class FloatingMagnetView extends FrameLayout {
    private static final int SNAP_DURATION = 200;

    private MagnetViewListener magnetViewListener;
    private final int touchSlop;
    private float downRawX, downRawY, downX, downY;
    private boolean dragging;
    private MotionEvent clickEvent;

    public FloatingMagnetView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        setClickable(true);
    }

    public void setMagnetViewListener(MagnetViewListener magnetViewListener) {
        this.magnetViewListener = magnetViewListener;
    }

    /**
     * The whole view is one handle: children never get the touches.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                animate().cancel();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                downX = getX();
                downY = getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downRawX;
                float dy = event.getRawY() - downRawY;
                if (!dragging && (Math.abs(dx) > touchSlop || Math.abs(dy) > touchSlop)) dragging = true;
                if (dragging) moveTo(downX + dx, downY + dy);
                break;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    moveToEdge();
                } else {
                    clickEvent = MotionEvent.obtain(event);
                    performClick();
                    clickEvent.recycle();
                    clickEvent = null;
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (dragging) moveToEdge();
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * A click from a tap carries its touch event; a programmatic click passes null.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (magnetViewListener != null) magnetViewListener.onClick(clickEvent);
        return handled;
    }

    /**
     * Keeps the view inside its parent.
     */
    private void moveTo(float x, float y) {
        View parent = (View) getParent();
        if (parent != null) {
            x = Math.max(0, Math.min(x, parent.getWidth() - getWidth()));
            y = Math.max(0, Math.min(y, parent.getHeight() - getHeight()));
        }
        setX(x);
        setY(y);
    }

    /**
     * Slides to the left or right edge, whichever the view's centre is nearer to.
     */
    public void moveToEdge() {
        View parent = (View) getParent();
        if (parent == null) return;
        boolean left = getX() + getWidth() / 2f < parent.getWidth() / 2f;
        float targetX = left ? 0 : parent.getWidth() - getWidth();
        animate().x(targetX).setDuration(SNAP_DURATION).start();
    }

    /**
     * Takes the view off its parent and tells the listener.
     */
    public void removeFromParent() {
        animate().cancel();
        ViewGroup parent = (ViewGroup) getParent();
        if (parent != null) parent.removeView(this);
        if (magnetViewListener != null) magnetViewListener.onRemove(this);
    }
}

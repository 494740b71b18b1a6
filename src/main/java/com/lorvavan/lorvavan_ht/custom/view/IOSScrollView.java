/*
 * A NestedScrollView with elastic overscroll. When a drag starts or reaches the top or bottom edge
 * of the content and keeps pulling past it, the whole view is translated by 30% of the finger
 * travel. On release, a spring animation brings the translation back to 0. dispatchTouchEvent sets
 * the pull flags and the start Y, and boundBack clears them. Everything works on the first child;
 * without one, touches pass straight to the normal scroll handling.
 */
package com.lorvavan.lorvavan_ht.custom.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.core.widget.NestedScrollView;
import androidx.dynamicanimation.animation.SpringAnimation;

public class IOSScrollView extends NestedScrollView {

    /**
     * Share of finger travel turned into translation: a 100 px drag moves the view 30 px.
     */
    private static final float MOVE_FACTOR = 0.30f;

    private Rect originalRect = new Rect();
    private boolean canPullDown = false;
    private boolean canPullUp = false;
    /**
     * Set once a translation has been applied. boundBack does nothing while it is false.
     */
    private boolean isMoved = false;

    private float startY;
    private View contentView;
    private SpringAnimation springAnim;

    public IOSScrollView(Context context) {
        this(context, null);
    }

    public IOSScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // The spring's final position is translationY 0, so start() always animates back to rest.
        // A damping ratio below 1 allows a small overshoot.
        springAnim = new SpringAnimation(this, SpringAnimation.TRANSLATION_Y, 0f);
        springAnim.getSpring().setStiffness(500f);
        springAnim.getSpring().setDampingRatio(0.8f);

    }

    @Override
    protected void onFinishInflate() {
        if (getChildCount() > 0) {
            this.contentView = getChildAt(0);
        }
    }




    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        if (contentView == null) {
            return;
        }

        originalRect.set(
                contentView.getLeft(),
                contentView.getTop(),
                contentView.getRight(),
                contentView.getBottom()
        );

    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) {
            return super.dispatchTouchEvent(ev);
        }

        int touchAction = ev.getAction();

        // Touches at or beyond the top or bottom edge are consumed here and never reach super. If
        // the view had been pulled, it springs back.
        boolean shouldCancel = (ev.getY() >= getHeight() || ev.getY() <= 0);

        if (shouldCancel) {
            if (isMoved) {
                boundBack();
            }
            return true;
        }

        switch (touchAction) {
            // The flags record whether the content was already at an edge when the finger went
            // down.
            case MotionEvent.ACTION_DOWN:
                canPullDown = isCanPullDown();
                canPullUp = isCanPullUp();
                startY = ev.getY();
                break;


            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                boundBack();
                break;

            case MotionEvent.ACTION_MOVE:

                // While no edge is reachable, the baseline and the flags are refreshed on each
                // move. Overscroll is then measured from the point where an edge is first reached,
                // not from the down point.
                if (!(canPullDown || canPullUp)) {
                    startY = ev.getY();
                    canPullDown = isCanPullDown();
                    canPullUp = isCanPullUp();
                    break;
                }

                int deltaY = (int) (ev.getY() - startY);
                boolean shouldMove = (canPullDown && deltaY > 0) //可以下拉，并且手指向下移动
                        || (canPullUp && deltaY < 0) // 可以上拉，并且手指向上移动
                        || (canPullUp && canPullDown); // 既可以上拉也可以下拉（这种情况出现在 ScrollView 包裹的控件比 ScrollView 还小）

                if (shouldMove) {
                    // For example, deltaY -200 with canPullUp gives an offset of -60, so the view
                    // shifts up 60 px.
                    int offset = (int) (deltaY * MOVE_FACTOR);
                    // 随着手指的移动而移动
                    setTranslationY(offset);
                    isMoved = true;
                }
                break;

            default:
                break;
        }

        // Move events still go to super, so ordinary scrolling continues alongside the
        // translation.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * 回弹动画
     */
    private void boundBack() {
        if (!isMoved) return;

        // 开启回弹动画
        if (getTranslationY() != 0) {
            springAnim.start();
        }

        canPullDown = false;
        canPullUp = false;
        isMoved = false;
    }

    /**
     * 判断是否滚动到顶部
     */
    private boolean isCanPullDown() {
        // True at scroll position 0, or when the content bottom is above the visible bottom.
        return getScrollY() == 0
                || contentView.getHeight() < getHeight() + getScrollY();

    }

    /**
     * 判断是否滚动到底部
     */
    private boolean isCanPullUp() {
        // True once the visible bottom reaches the content height. Content shorter than the view
        // makes both flags true, so a drag either way moves it.
        return contentView.getHeight() <= getHeight() + getScrollY();
    }





}

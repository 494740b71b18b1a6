package com.lorvavan.lorvavan_ht.custom.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;
import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;

public class SpringScrollView extends NestedScrollView {

    private SpringAnimation springAnim;
    private float startDragY;

    public SpringScrollView(Context context) {
        this(context, null);
    }

    public SpringScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpringScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The spring always returns translationY to 0. Damping 0.8 is below 1, so it may overshoot
        // slightly.
        springAnim = new SpringAnimation(this, DynamicAnimation.TRANSLATION_Y, 0);
        springAnim.getSpring().setStiffness(500f);
        springAnim.getSpring().setDampingRatio(0.8f);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {

        switch (ev.getAction()) {

            case MotionEvent.ACTION_DOWN:
                // Click listeners run on every press, not on release.
                performClick();
                break;

            case MotionEvent.ACTION_MOVE:

                // This means scrollY is at top
                if (getScrollY() <= 0) {

                    // In case user continues dragging, scrollY will not equal 0. So
                    // we need to remember the intercepted startY.
                    if (startDragY == 0) {
                        // startDragY uses 0 to mean "unset"; it is captured at the first move that
                        // reaches an edge.
                        startDragY = ev.getRawY();
                    }

                    float diffY = ev.getRawY() - startDragY;

                    // Move down, create over scroll effect
                    if (diffY > 0) {
                        // Translation is a third of the drag: 90 px of finger travel moves the
                        // view 30 px.
                        setTranslationY(diffY / 3);
                        return true;

                    // Move up, restore over scroll
                    } else if (diffY < 0) {
                        setTranslationY(0);
                        break;
                    } else {
                        springAnim.cancel();
                        setTranslationY(0);
                        break;
                    }
                }

                // scrollY is at bottom
                if (getScrollY() + getHeight() >= getChildAt(0).getMeasuredHeight()) {

                    // Remember the intercepted startY while the user keeps dragging.
                    if (startDragY == 0) {
                        startDragY = ev.getRawY();
                    }

                    float diffY = ev.getRawY() - startDragY;

                    // Move up, create over scroll effect
                    if (diffY < 0) {
                        setTranslationY(diffY / 3);
                        return true;
                    // Move down, restore over scroll
                    } else {
                        springAnim.cancel();
                        setTranslationY(0);
                        break;
                    }
                } else {
                    break;
                }

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getTranslationY() != 0) {
                    // Restore over scroll with a spring animation
                    springAnim.start();
                }

                // Reset so the next gesture captures a new start point.
                startDragY = 0;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }
}

/*
 * Lays out a SpringScrollView at 100 by 500 holding 2000-pixel-tall content, at rest at its top.
 * It then sends a touch down and a series of upward moves, and checks that the view scrolled its
 * content rather than shifting itself.
 */
package com.lorvavan.lorvavan_ht.custom.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A scroll view resting at its top scrolls its content when the finger moves up. */
@RunWith(RobolectricTestRunner.class)
public class SpringScrollViewTest {

    @Test
    public void upwardDragFromTheTopScrollsTheContent() {
        Context context = RuntimeEnvironment.getApplication();
        SpringScrollView view = new SpringScrollView(context);
        View content = new View(context);
        content.setMinimumHeight(2000);
        view.addView(content);
        view.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(500, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 100, 500);
        // The touch starts at y 400, and a first small 2-pixel move comes before the larger steps.
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 50, 400, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 50, 398, 0));
        // Ten moves from 380 down to 200 carry the finger 200 pixels up. The content is taller
        // than the view, so scrollY can grow, and translationY staying 0 shows no spring offset
        // was applied.
        for (int y = 380; y >= 200; y -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        assertEquals(0, view.getTranslationY(), 0);
        assertTrue(view.getScrollY() > 0);
    }
}

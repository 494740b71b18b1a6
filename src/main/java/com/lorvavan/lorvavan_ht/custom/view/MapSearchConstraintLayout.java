/*
 * A panel whose height follows vertical drags. On first measure it is forced to screen width and
 * half the screen height. That height becomes startHeight, and the panel may grow by maxMoveHeight
 * beyond it. onInterceptTouchEvent uses the TouchUtils direction and the attached RecyclerView's
 * scroll position to decide when to take a gesture from the children. onTouchEvent then turns the
 * drag offset into a new height through isMove, which clamps it and reports to IOnMoveListener.
 * showAnimator animates the height to one of the two limits. height, startHeight and maxMoveHeight
 * are shared by all of these paths.
 */
package com.lorvavan.lorvavan_ht.custom.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.lorvavan_ht.utils.TouchUtils;
import com.vondear.rxtool.RxDeviceTool;

public class MapSearchConstraintLayout extends ConstraintLayout {


    /**
     * Y of the last ACTION_DOWN, the baseline for every later drag offset.
     */
    int startY;
    /**
     * Current panel height as tracked by this class, written by isMove and showAnimator.
     */
    int height = 0;
    int screenHeight = 0;
    int screenWidth = 0;
    int startHeight = 0;
    int maxMoveHeight = 0;
    boolean needMeasure = true;
    /**
     * While true, onMeasure overrides the measured size. It is cleared on the first release, on a
     * move with an unhandled direction, or once isMove runs.
     */
    boolean isFirstMeasure = true;
    IOnMoveListener iOnMoveListener;

    RecyclerView recyclerView;


    public MapSearchConstraintLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The screen size is read once, at construction.
        screenHeight = RxDeviceTool.getScreenHeight(getContext());
        screenWidth = RxDeviceTool.getScreenWidth(getContext());
    }


    public MapSearchConstraintLayout(Context context) {
        this(context, null);
    }

    public MapSearchConstraintLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        if (isFirstMeasure) {
            // For example, a 2000 px tall screen gives a measured height of 1000 and a startHeight
            // of 1000. maxMoveHeight is then 460, so the panel can grow to 1460.
            setMeasuredDimension(screenWidth, screenHeight / 2);
            height = getMeasuredHeight();
            startHeight = getMeasuredHeight();
            maxMoveHeight = getMeasuredHeight() / 2 - 40;


        }

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        int y = (int) ev.getY();


        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startY = y;
                // TouchUtils keeps the down point so that getDirection can compare later moves
                // against it.
                touchUtils.setDownXY((int) ev.getX(), (int) ev.getY());

                break;

            case MotionEvent.ACTION_UP:
                needMeasure = true;
                isFirstMeasure = false;
                touchUtils.actionUp();
                break;

            case MotionEvent.ACTION_MOVE:
                int dir = touchUtils.getDirection((int) ev.getX(), (int) ev.getY());


                if (dir == 1) {
                    // For direction 1, the gesture is taken only while the height is more than 50
                    // px below the upper limit. With the example values, that means while the
                    // height is below 1410.
                    return height < (startHeight + maxMoveHeight) - 50;
                } else if (dir == 2) {
                    // For direction 2, the gesture is taken near either limit (within 50 px of
                    // startHeight, or within 5 px of the maximum) only when the list is at its
                    // top. Between those limits, it is always taken.
                    if (height <= startHeight + 50) {
                        return isTop();
                    } else if (height >= startHeight + maxMoveHeight - 5) {
                        return isTop();
                    }
                    return true;
                }
                // Any other direction resets TouchUtils and leaves the decision to super.
                needMeasure = true;
                isFirstMeasure = false;
                touchUtils.actionUp();
                break;
        }


        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int y = (int) event.getY();

        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:

                //计算y轴的偏移量，向下滑动为正，向上滑动为负
                int offsetY = y - startY;

                // The result is true only while the new height stays inside the range. A clamped
                // move reports the event as not consumed.
                return isMove(offsetY);


        }
        return super.onTouchEvent(event);
    }

    TouchUtils touchUtils = new TouchUtils();

    private boolean isMove(int offsetY) {

        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();

        int convertedOffset = offsetY;
        // The compound assignment truncates back to int, so an offset of 7 becomes 10.
        convertedOffset *= 1.5;


        // Dragging down gives a positive offset and shrinks the panel. For example, height 1000
        // with offset -100 becomes -150, so nowHeight is 1150.
        int nowHeight = height - convertedOffset;

        isFirstMeasure = false;

        // Above the limit, the height is pinned to the maximum and the listener gets an offset of
        // -maxMoveHeight.
        if (nowHeight > startHeight + maxMoveHeight) {
            params.height = startHeight + maxMoveHeight;
            height = startHeight + maxMoveHeight;
            setLayoutParams(params);
            if (iOnMoveListener != null) {
                iOnMoveListener.move(maxMoveHeight, -maxMoveHeight);
            }
            return false;
        } else if (nowHeight < startHeight) {
            params.height = startHeight;
            height = startHeight;
            setLayoutParams(params);
            if (iOnMoveListener != null) {
                iOnMoveListener.move(maxMoveHeight, (startHeight - startHeight));
            }
            return false;
        } else {
            params.height = nowHeight;
            height = nowHeight;
            setLayoutParams(params);
            if (iOnMoveListener != null) {
                // The offset is negative while the panel is taller than its start; a height of
                // 1150 reports -150.
                iOnMoveListener.move(maxMoveHeight, (startHeight - nowHeight));
            }
            return true;
        }
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }

    /**
     * True when no list is attached or it has no children. Otherwise it is true only when the
     * first laid-out child's top is at 0.
     */
    public boolean isTop() {
        boolean top = true;
        if (recyclerView != null) {
            if (recyclerView.getChildAt(0) != null) {
                int firstChildTop = recyclerView.getChildAt(0).getTop();
                top = firstChildTop == 0;
            }
        }
        return top;
    }

    public boolean isBottom() {
        boolean bottom = true;
        if (recyclerView != null) {
            // At the end when the visible extent plus the scroll offset covers the whole scroll
            // range.
            return recyclerView.computeVerticalScrollExtent() + recyclerView.computeVerticalScrollOffset() >= recyclerView.computeVerticalScrollRange();
        }
        return bottom;

    }

    public interface IOnMoveListener {
        /**
         * 获取当前的位置
         *
         * @param maxMoveHeight 最大可移动距离
         * @param offset        相对初始高度的偏移量
         */
        void move(double maxMoveHeight, double offset);
    }

    public void setOnMoveListener(IOnMoveListener listener) {
        this.iOnMoveListener = listener;
    }

    /**
     * A true isFallDown animates to the maximum height and false animates to startHeight, over 300
     * ms. A layout height of 0 is treated as startHeight.
     */
    public void showAnimator(boolean isFallDown){
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) getLayoutParams();
        int fromHeight = params.height;
        if (fromHeight == 0){
            fromHeight = startHeight;
        }
        int endHeight = isFallDown ? startHeight + maxMoveHeight : startHeight;

        ValueAnimator valueAnimator = ValueAnimator.ofInt(fromHeight, endHeight);//初始，终止值
        valueAnimator.setDuration(300);//动画时间
        int finalStartHeight = startHeight;
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                //動畫變化的值
                int value = (int) animation.getAnimatedValue();
                params.height = value;
                if (iOnMoveListener != null){
                    // Both branches give startHeight minus the current value, because endHeight
                    // equals startHeight when isFallDown is false.
                    iOnMoveListener.move(maxMoveHeight, isFallDown ? finalStartHeight - value :
                            endHeight - value);
                }
                // height is kept in step with the animation so that the next drag continues from
                // the animated height.
                height = value;
                setLayoutParams(params);
            }
        });
        valueAnimator.start();
    }



}

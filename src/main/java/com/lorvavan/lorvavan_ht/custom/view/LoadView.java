/*
 * Loading indicator inflated from view_tip, whose icon is spun by one ObjectAnimator. start shows
 * the view and begins the spin, and stop hides it and cancels the spin. isStart reports which of
 * the two ran last. All constructors go through initView.
 */
package com.lorvavan.lorvavan_ht.custom.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavan.lorvavan_ht.R;

public class LoadView extends LinearLayout {

    private ImageView ivTip;
    private TextView tvTip;
    private ObjectAnimator rotate;
    /**
     * Only start and stop change this flag.
     */
    private boolean isStart = false;

    public LoadView(Context context) {
        super(context);
        initView(context);
    }

    public LoadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);

    }

    public LoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context){
        LayoutInflater.from(context).inflate(R.layout.view_tip, this, true);

        ivTip = findViewById(R.id.iv_tip);
        tvTip = findViewById(R.id.tv_tip);
        // Goes from 0 to 360 degrees every 1000 ms at constant speed, repeating forever. Because
        // 360 and 0 look the same, each restart is seamless.
        rotate = ObjectAnimator.ofFloat(ivTip, "rotation", 0f, 360f);
        rotate.setDuration(1000);//动画的持续时间
        rotate.setRepeatCount(ValueAnimator.INFINITE);//动画的重复次数
        rotate.setRepeatMode(ValueAnimator.RESTART);//设置动画的重复模式：重新开始
        rotate.setInterpolator(new LinearInterpolator());
    }

    public boolean isStart() {
        return isStart;
    }

    public void start(){
        setVisibility(View.VISIBLE);
        isStart = true;
        rotate.start();
    }

    public void stop(){
        setVisibility(View.GONE);
        isStart = false;
        // Cancelling leaves the icon at its current angle, and the next start begins again from 0.
        rotate.cancel();
    }


}

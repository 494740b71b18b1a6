/*
 * Builds a title bar from a layout and configures it once from the TitleView XML attributes. These
 * cover the background, the title text, its colour and bold style, either a left text or a left
 * image button, and a right text and right image. After construction, chained setters change text,
 * images and colours, and register click callbacks. The click listeners read the callback fields
 * at click time, so callbacks set later still take effect. The context must be an Activity: the
 * back button finishes it when no IBack is set.
 */
package com.lorvavan.lorvavan_ht.custom.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvavan.lorvavan_ht.R;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxBarTool;

public class TitleView extends RelativeLayout {

    private Activity activity;

    public TitleView(Context context) {
        this(context, null);
    }

    public TitleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TitleView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The cast fails unless the view is inflated with an Activity context.
        this.activity = (Activity) context;
        LayoutInflater.from(context).inflate(R.layout.view_title, this, true);
        rlTitle = (RelativeLayout) findViewById(R.id.title_rl_layout);
        llTitle = (LinearLayout) findViewById(R.id.title_ll_layout);
        tvTitle = (TextView) findViewById(R.id.title_txt);
        tvLeft = (TextView) findViewById(R.id.title_left);
        tvRight = (TextView) findViewById(R.id.title_right);
        ivRight = (ImageButton) findViewById(R.id.title_iv_right);
        ivBack = (ImageButton) findViewById(R.id.title_img);
        // Top padding equals the status bar height, so the title content sits below the status
        // bar.
        llTitle.setPadding(0, RxBarTool.getStatusBarHeight(context), 0, 0);
        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.TitleView);

        // 背景
        Drawable bg = ta.getDrawable(R.styleable.TitleView_backGround);
        // A background drawable takes precedence; only without one is the colour attribute used,
        // defaulting to 0xfffafafa.
        if (bg == null) {
            // 背景颜色
            int bgColor = ta.getColor(R.styleable.TitleView_backGround_color,
                    0xfffafafa);
            setBackgroundColor(bgColor);
        } else {
            this.setBackground(bg);
        }

        // 标题
        String title = ta.getString(R.styleable.TitleView_title);
        tvTitle.setText(title);

        // 标题颜色
        int titleColor = ta.getInt(R.styleable.TitleView_title_text_color,
                0xff4a4a4a);
        tvTitle.setTextColor(titleColor);

        // 标题加粗
        boolean titleStyle = ta
                .getBoolean(R.styleable.TitleView_title_style, false);
        TextPaint tp = tvTitle.getPaint();
        // Fake bold is set in both branches, so the paint ends up matching the title_style
        // attribute either way.
        if (titleStyle) {
            tp.setFakeBoldText(true);
        } else {
            tp.setFakeBoldText(false);
        }

        // 左边文字
        String leftTitle = ta.getString(R.styleable.TitleView_left_title);
        int leftColor = ta.getColor(R.styleable.TitleView_left_color,
                0xff4a4a4a);

        // A missing or empty left title selects the image button. if_back_btn defaults to true and
        // keeps the layout's back icon; false shows leftImage or hides the button when none is
        // given.
        if (leftTitle == null || leftTitle.equals("")) {
            tvLeft.setVisibility(GONE);
            boolean ifBackBtn = (ta.getBoolean(R.styleable.TitleView_if_back_btn, true));
            if (ifBackBtn) {
                ivBack.setVisibility(VISIBLE);
            } else {
                Drawable leftImg = ta.getDrawable(R.styleable.TitleView_leftImage);
                if (leftImg == null) {
                    ivBack.setVisibility(GONE);
                } else {
                    ivBack.setVisibility(VISIBLE);
                    ivBack.setImageDrawable(leftImg);
                }
            }

            // The listener is attached even when the button is hidden. Without an IBack it
            // finishes the Activity, otherwise it defers to the callback.
            ivBack.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iBack == null) {
                        RxActivityTool.finishActivity(activity);
                    } else {
                        iBack.back(v);
                    }
                }
            });
        } else {
            // A left title replaces the button entirely, and taps do nothing until a left-title
            // callback is registered.
            ivBack.setVisibility(GONE);
            tvLeft.setText(leftTitle);
            tvLeft.setTextColor(leftColor);
            tvLeft.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickLeftTitle != null) {
                        iClickLeftTitle.click(v);
                    }
                }
            });
        }

        // 右边文字
        String titleRight = ta.getString(R.styleable.TitleView_right_title);
        int rightColor = ta.getColor(R.styleable.TitleView_right_text_color,
                0xff4a4a4a);
        // The right text is set even when the attribute is absent; the view's visibility stays as
        // the layout defines it.
        tvRight.setText(titleRight);
        tvRight.setTextColor(rightColor);
        tvRight.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (iClickRightTitle != null) {
                    iClickRightTitle.click(v);
                }
            }
        });

        // 右边图片
        Drawable rightImg = ta.getDrawable(R.styleable.TitleView_rightImage);
        // The right image button is shown and given a click listener only when rightImage is set
        // in XML. setRightImg later changes only its drawable.
        if (rightImg != null) {
            ivRight.setVisibility(VISIBLE);
            ivRight.setImageDrawable(rightImg);
            ivRight.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (iClickRightImg != null) {
                        iClickRightImg.click(v);
                    }
                }
            });
        } else {
            ivRight.setVisibility(GONE);
        }

        // Recycled only after the last attribute read, as a recycled TypedArray must not be read
        // again.
        ta.recycle();
    }

    public TitleView setNoLeft() {
        // INVISIBLE hides the button but keeps its space, so the title position does not shift.
        ivBack.setVisibility(INVISIBLE);
        return this;
    }

    public TitleView setLeftImg(int imgID) {
        ivBack.setImageDrawable(getResources().getDrawable(imgID));
        return this;
    }

    RelativeLayout rlTitle;
    /**
     * Unlike setBackgroundColor(int), which colours this view, this colours the inner title
     * layout. The string must parse with Color.parseColor, e.g. "#FFFFFF", or an
     * IllegalArgumentException is thrown.
     */
    public TitleView setBackgroundColor(String color) {
        rlTitle.setBackgroundColor(Color.parseColor(color));
        return this;
    }

    LinearLayout llTitle;
    public TextView tvTitle;
    public TitleView setTitle(String str) {
        tvTitle.setText(str);
        return this;
    }

    public TextView tvLeft;
    public TitleView setLeftTitle(String str) {
        tvLeft.setText(str);
        return this;
    }

    /**
     * Takes a colour resource id, not a colour value; setRightTitleColor follows the same rule.
     */
    public TitleView setTitleColor(int textColor) {
        tvTitle.setTextColor(getResources().getColor(textColor));
        return this;
    }

    public TextView tvRight;
    public TitleView setRightTitle(String str) {
        tvRight.setText(str);
        return this;
    }

    ImageButton ivRight;
    public TitleView setRightImg(int imgID) {
        ivRight.setImageDrawable(getResources().getDrawable(imgID));
        return this;
    }

    public TitleView setRightTitleColor(int textColor) {
        tvRight.setTextColor(getResources().getColor(textColor));
        return this;
    }

    IClickRightTitle iClickRightTitle;
    public TitleView setClickRightTitleLister(IClickRightTitle iClickRightTitle) {
        this.iClickRightTitle = iClickRightTitle;
        return this;
    }

    IClickLeftTitle iClickLeftTitle;
    public TitleView setClickLeftTitleLister(IClickLeftTitle iClickLeftTitle) {
        this.iClickLeftTitle = iClickLeftTitle;
        return this;
    }

    IClickRightImg iClickRightImg;
    public TitleView setClickRightImgLister(IClickRightImg iClickRightImg) {
        this.iClickRightImg = iClickRightImg;
        return this;
    }

    IClickRightImg iClickRightImg2;
    public TitleView setClickRightImg2Lister(IClickRightImg iClickRightImg2) {
        this.iClickRightImg2 = iClickRightImg2;
        return this;
    }

    ImageButton ivBack;

    public TitleView setLeftImage(int resId) {
        ivBack.setImageResource(resId);
        return this;
    }

    IBack iBack;

    /**
     * Replaces the default back behaviour of finishing the Activity.
     */
    public TitleView setClickFinishLister(IBack iBack) {
        this.iBack = iBack;
        return this;
    }

    public interface IClickRightTitle {
        void click(View v);
    }

    public interface IClickRightImg {
        void click(View v);
    }

    public interface IClickLeftTitle {
        void click(View v);
    }

    public interface IBack {
        void back(View v);
    }

    /**
     * These getters expose the inner views for changes the setters do not cover.
     */
    public ImageView getRightImg() {
        return ivRight;
    }

    public TextView getRightTxt() {
        return tvRight;
    }

    public TextView getTitleText() {
        return tvTitle;
    }

    public ImageView getLeftImg() {
        return ivBack;
    }
}

package com.lorvavan.lorvavan_ht.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lorvavan.lorvavan_ht.R;

/**
 * One row of a settings-style list (layout view_super_item):
 * [icon][label][top-left text ... top-right text / bottom-right text][right text (badge)][arrow].
 * Empty parts are hidden; the arrow shows once the row is clickable (setOnClickItem).
 * The label can be set from XML with app:sLeftText.
 */
public class SuperItemView extends LinearLayout {

    public interface IClick {
        void onClick(View view);
    }

    private final ImageView ivLeft, ivArrow;
    private final TextView tvLeft, tvTopLeft, tvTopRight, tvBottomRight, tvRight;

    public SuperItemView(Context context) {
        this(context, null);
    }

    public SuperItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // defaults, unless the layout gives its own
        if (getBackground() == null) setBackgroundResource(R.color.white);
        if (getPaddingLeft() == 0 && getPaddingRight() == 0) {
            int pad = dp(16);
            setPadding(pad, dp(12), pad, dp(12));
        }
        setMinimumHeight(dp(52));

        LayoutInflater.from(context).inflate(R.layout.view_super_item, this, true);
        ivLeft = findViewById(R.id.super_item_left_image);
        ivArrow = findViewById(R.id.super_item_arrow);
        tvLeft = findViewById(R.id.super_item_left_text);
        tvTopLeft = findViewById(R.id.super_item_top_left);
        tvTopRight = findViewById(R.id.super_item_top_right);
        tvBottomRight = findViewById(R.id.super_item_bottom_right);
        tvRight = findViewById(R.id.super_item_right_text);

        TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SuperItemView);
        setLeftText(ta.getString(R.styleable.SuperItemView_sLeftText));
        ta.recycle();
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    private static void show(TextView textView, String text) {
        textView.setText(text);
        textView.setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /** Makes the whole row clickable and shows the arrow. */
    public void setOnClickItem(final IClick iClick) {
        ivArrow.setVisibility(iClick == null ? GONE : VISIBLE);
        setOnClickListener(iClick == null ? null : new OnClickListener() {
            @Override
            public void onClick(View v) {
                iClick.onClick(v);
            }
        });
    }

    public void setLeftText(String text) {
        show(tvLeft, text);
    }

    /**
     * Loads the row icon from a url (Glide); circle crops it when asked.
     */
    public void setLeftImageL(String url, boolean circle) {
        ivLeft.setVisibility(VISIBLE);
        RequestOptions options = circle ? RequestOptions.circleCropTransform() : new RequestOptions();
        Glide.with(this).load(url).apply(options).into(ivLeft);
    }

    public SuperItemView setTopLeftText(String text) {
        tvTopLeft.setText(text);
        return this;
    }

    public SuperItemView setTopRightText(String text) {
        show(tvTopRight, text);
        return this;
    }

    public SuperItemView setBottomRightText(String text) {
        show(tvBottomRight, text);
        return this;
    }

    public void setRightText(String text) {
        show(tvRight, text);
    }

    /** The right text, e.g. for a badge; its parent is this LinearLayout. */
    public TextView getRightTextView() {
        return tvRight;
    }
}

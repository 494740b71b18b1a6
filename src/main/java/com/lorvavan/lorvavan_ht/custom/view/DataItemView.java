/*
 * A statistic tile inflated from view_data_item. The constructor hides the iv image and takes its
 * title from the dataTitle XML attribute. The setters update the number, the title and the trend
 * marker, and each returns the view so calls can be chained. setTypePer shows a trend icon and a
 * percentage, and setTypeGone hides them again.
 */
package com.lorvavan.lorvavan_ht.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.lorvavan.lorvavan_ht.R;

public class DataItemView extends ConstraintLayout {

    private ImageView iv;
    private TextView hint;
    private TextView tvNum;
    private ImageView ivType;
    private TextView tvPer;

    public DataItemView(Context context) {
        this(context, null);
    }

    public DataItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DataItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_data_item, this, true);

        iv = findViewById(R.id.iv);
        hint = findViewById(R.id.hint);
        tvNum = findViewById(R.id.tv_num);
        ivType = findViewById(R.id.iv_type);
        tvPer = findViewById(R.id.tv_per);

        // attrs is null when the one-argument constructor is used.
        TypedArray typedArray  = context.obtainStyledAttributes(attrs, R.styleable.DataItemView);

        iv.setVisibility(GONE);
        // When attrs is null or dataTitle is not set, getString returns null and the title starts
        // out empty.
        hint.setText(typedArray.getString(R.styleable.DataItemView_dataTitle));

        // The TypedArray must be recycled only after every attribute has been read from it.
        typedArray.recycle();

    }

    public DataItemView setNum(String num){
        tvNum.setText(num);
        return this;
    }

    public DataItemView setTitle(String title){
        hint.setText(title);
        return this;
    }

    public DataItemView setTypePer(int per){
        tvPer.setVisibility(VISIBLE);
        ivType.setVisibility(VISIBLE);
        // The sign picks both the icon and the color. A negative value gets the fall icon and
        // green, while zero or a positive value gets the up icon and red. For example, -12 shows
        // the fall icon with green "12%".
        ivType.setBackground(getResources().getDrawable(per < 0 ? R.mipmap.icon_fall : R.mipmap.icon_up));
        tvPer.setTextColor(getResources().getColor(per < 0 ? R.color.green66C300 : R.color.redFF666E));
        tvPer.setText(Math.abs(per) + "%");
        return this;
    }

    /**
     * Hides only the trend icon and the percentage. A later setTypePer call makes them visible
     * again.
     */
    public DataItemView setTypeGone(){
        tvPer.setVisibility(GONE);
        ivType.setVisibility(GONE);
        return this;
    }
}

/*
 * A row inflated from view_item with an icon and a label. Their first values come from the
 * itemIcon and itemText XML attributes. setImage replaces the icon with an image loaded by Glide
 * from a URL string, and setContent replaces the label text.
 */
package com.lorvavan.lorvavan_ht.custom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.lorvavan.lorvavan_ht.R;

public class ItemView extends LinearLayout {

    private LinearLayout llItem;
    private ImageView ivItem;
    private TextView tvItem;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        LayoutInflater.from(context).inflate(R.layout.view_item, this, true);

        llItem = findViewById(R.id.ll_item);
        ivItem = findViewById(R.id.iv_item);
        tvItem = findViewById(R.id.tv_item);

        // With null attrs or unset attributes, getDrawable and getString return null, which leaves
        // the icon and the label empty.
        TypedArray typedArray  = context.obtainStyledAttributes(attrs, R.styleable.ItemView);
        ivItem.setImageDrawable(typedArray.getDrawable(R.styleable.ItemView_itemIcon));
        tvItem.setText(typedArray.getString(R.styleable.ItemView_itemText));

        typedArray.recycle();

    }

    /**
     * Glide ties the load to this view's context. A later call targets the same ImageView and
     * replaces any earlier request.
     */
    public void setImage(String url){
        if (ivItem != null){
            Glide.with(getContext())
                    .load(url)
                    .into(ivItem);
        }
    }

    public void setContent(String content){
        if (tvItem != null){
            tvItem.setText(content);
        }
    }
}

/*
 * Inflates view_toast into itself and keeps its icon and text views; setText fills the message and
 * setImage chooses the icon by type or hides it.
 */
package com.lorvavan.lorvavan_ht.custom.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorvavan.lorvavan_ht.R;

/**
 * Content of the app's toasts (layout view_toast): an optional icon over the message.
 */
public class ToastView extends LinearLayout {

    private final ImageView ivImage;
    private final TextView tvText;

    public ToastView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_toast, this, true);
        ivImage = findViewById(R.id.toast_image);
        tvText = findViewById(R.id.toast_text);
    }

    public void setText(String text) {
        // The message replaces any earlier text.
        tvText.setText(text);
    }

    /**
     * 0 normal (no icon), 1 success, 2 error.
     */
    public void setImage(int type) {
        // Any type other than 1 or 2, such as 0 or a negative value, hides the icon; an image set
        // earlier stays on the hidden view.
        switch (type) {
            case 1:
                ivImage.setImageResource(R.drawable.view_toast_success);
                ivImage.setVisibility(View.VISIBLE);
                break;
            case 2:
                ivImage.setImageResource(R.drawable.view_toast_error);
                ivImage.setVisibility(View.VISIBLE);
                break;
            default:
                ivImage.setVisibility(View.GONE);
                break;
        }
    }
}

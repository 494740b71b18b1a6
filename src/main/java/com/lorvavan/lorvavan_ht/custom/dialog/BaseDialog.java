package com.lorvavan.lorvavan_ht.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.lorvavan.lorvavan_ht.R;

/**
 * Common dialog: title, message and up to two buttons (layout dialog_base).
 * A null or empty title hides the title; a null button text hides that button.
 * Either button dismisses the dialog, then tells the listener (which may be null).
 */
public class BaseDialog extends Dialog {

    public interface IBaseDialog {
        void clickLeft(View view);

        void clickRight(View view);
    }

    private final String title, message, leftText, rightText;
    /** Colour resources of the left / right button text; 0 keeps the layout's colour. */
    private final int leftColor, rightColor;
    private final IBaseDialog listener;

    /**
     * @param leftColor          colour resource for the left button text, 0 = default
     * @param rightColor         colour resource for the right button text, 0 = default
     * @param cancelOnTouchOutside whether a tap outside the dialog closes it
     */
    public BaseDialog(Activity activity, String title, String message, String leftText, String rightText,
                      int leftColor, int rightColor, boolean cancelOnTouchOutside, IBaseDialog listener) {
        super(activity);
        this.title = title;
        this.message = message;
        this.leftText = leftText;
        this.rightText = rightText;
        this.leftColor = leftColor;
        this.rightColor = rightColor;
        this.listener = listener;
        setCanceledOnTouchOutside(cancelOnTouchOutside);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_base);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout((int) (getContext().getResources().getDisplayMetrics().widthPixels * 0.8f),
                    WindowManager.LayoutParams.WRAP_CONTENT);
        }

        TextView tvTitle = findViewById(R.id.dialog_base_title);
        TextView tvMessage = findViewById(R.id.dialog_base_message);
        TextView tvLeft = findViewById(R.id.dialog_base_left);
        TextView tvRight = findViewById(R.id.dialog_base_right);

        if (TextUtils.isEmpty(title)) {
            tvTitle.setVisibility(View.GONE);
        } else {
            tvTitle.setText(title);
        }
        tvMessage.setText(message);

        setButton(tvLeft, leftText, leftColor, true);
        setButton(tvRight, rightText, rightColor, false);
        // the divider between the buttons only makes sense when both show
        findViewById(R.id.dialog_base_button_line)
                .setVisibility(leftText != null && rightText != null ? View.VISIBLE : View.GONE);
    }

    private void setButton(TextView button, String text, int color, final boolean left) {
        if (text == null) {
            button.setVisibility(View.GONE);
            return;
        }
        button.setText(text);
        if (color != 0) {
            button.setTextColor(getContext().getResources().getColor(color));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    if (left) {
                        listener.clickLeft(v);
                    } else {
                        listener.clickRight(v);
                    }
                }
            }
        });
    }
}

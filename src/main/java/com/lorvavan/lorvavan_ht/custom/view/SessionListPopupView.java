/*
 * Shows a drop-down menu of text rows, each with an optional leading icon, below an anchor view.
 * The window is 35% of the screen width. Constructing the popup inflates an empty container, sizes
 * the window and dims the host Activity's window to half alpha right away. setData then adds one
 * row per label plus dividers. A row click dismisses the popup, which restores full alpha, and
 * then reports the row index.
 */
package com.lorvavan.lorvavan_ht.custom.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lorvavan.lorvavan_ht.R;
import com.vondear.rxtool.RxImageTool;

import java.util.List;

public class SessionListPopupView extends PopupWindow {
    private Context context;

    /**
     * The context is later cast to Activity for dimming, so it must be an Activity.
     */
    public SessionListPopupView(Context context) {
        super(context);
        this.context = context;
        View contentView = LayoutInflater.from(context).inflate(R.layout.view_title_popup, null);
        ll_layout = contentView.findViewById(R.id.ll_layout);

        setContentView(contentView);
        initWindow();
    }

    /**
     * Container that receives the generated rows and dividers.
     */
    private LinearLayout ll_layout;

    public interface IClick {
        void click(int position);
    }

    /**
     * Rows are appended to the container, so calling this twice lists the labels twice. An empty
     * list adds nothing. When icons is non-empty it needs at least as many entries as list, since
     * icons[i] is read for every row.
     */
    public SessionListPopupView setData(Integer[] icons, List<String> list, IClick iClick) {
        final int length = list.size();
        for (int i = 0; i < length; i++) {
            LinearLayout linearLayout = new LinearLayout(context);
            linearLayout.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            linearLayout.setPadding(RxImageTool.dp2px(10), RxImageTool.dp2px(10),
                    RxImageTool.dp2px(10), RxImageTool.dp2px(10));
            linearLayout.setOrientation(LinearLayout.HORIZONTAL);

            final int finalI = i;
            linearLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Dismissing first restores the Activity's alpha before the caller reacts to
                    // the chosen index.
                    doDismiss();
                    iClick.click(finalI);
                }
            });
            // Without icons the label is centred in its row; with icons the row aligns left so
            // icon and label line up.
            if (icons == null || icons.length == 0) {
                linearLayout.setGravity(Gravity.CENTER);
            } else {
                linearLayout.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);

                ImageView imageView = new ImageView(context);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(RxImageTool.dp2px(16),
                        RxImageTool.dp2px(16));
                layoutParams.setMargins(0, 0, RxImageTool.dp2px(10), 0);
                imageView.setLayoutParams(layoutParams);
                imageView.setBackgroundResource(icons[i]);
                linearLayout.addView(imageView);
            }

            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(context.getResources().getColor(R.color.black4A));
            textView.setTextSize(14);
            textView.setText(list.get(i));
            linearLayout.addView(textView);

            ll_layout.addView(linearLayout);
            // Dividers go only between rows; three labels give three rows and two 1 dp lines.
            if (i != length - 1) {
                View vLine = new View(context);
                LinearLayout.LayoutParams layoutParamsLine = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        RxImageTool.dp2px(1));
                vLine.setLayoutParams(layoutParamsLine);
                vLine.setBackgroundResource(R.color.lineColor);
                ll_layout.addView(vLine);
            }
        }
        return this;
    }

    private void initWindow() {
        // A 1080 px wide screen gives a window width of (int)(1080 * 0.35) = 378 px.
        int w = (int)(context.getResources().getDisplayMetrics().widthPixels * 0.35);
        this.setWidth(w);
        this.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        // Focusable plus outside touchable, with the background drawable set below, lets a touch
        // outside the popup dismiss it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.update();
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);
        // Dimming starts when the popup is constructed, not when it is shown; only the dismiss
        // listener below undoes it.
        backgroundAlpha((Activity) context, 0.5f);
        //添加pop窗口关闭事件
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha((Activity) context, 1f);
            }
        });
    }

    /**
     * 设置添加屏幕的背景透明度
     */
    public void backgroundAlpha(Activity context, float bgAlpha) {
        // Writing alpha into the Activity window's attributes fades the whole screen behind the
        // popup; 1f restores it.
        WindowManager.LayoutParams lp = context.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        context.getWindow().setAttributes(lp);
    }


    public void showAtBottom(View v) {
        this.showAsDropDown(v);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // Only on API 24 is the height fixed to the space below the anchor. For example, a 1920 px
        // screen with the anchor's visible bottom at 300 gives 1620 px. Other versions keep
        // WRAP_CONTENT.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            setHeight(anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom);
        }
        super.showAsDropDown(anchor);
    }
    /**
     * 关闭Pop窗口
     */
    public void doDismiss() {
        dismiss();
    }
}

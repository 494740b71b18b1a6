/*
 * Drives a resend-code button as a countdown. A Handler ticks once per interval, lowering the
 * remaining millis, showing the seconds left and disabling the TextView; when time runs out, the
 * view is enabled again with the resend text. The view is held weakly, and ticking stops once it
 * is collected. setOnClickListener starts a run only when the phone field is not empty, then calls
 * the caller's listener. cancel drops every message and nulls the handler, so start must not be
 * called after it.
 */
package com.lorvavan.lorvavan_ht.utils;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavan.lorvavan_ht.R;

import java.lang.ref.WeakReference;

public class CountDownUtil {

    private final int MSG_WHAT_START = 10010;
    private final int MSG_WHAT_STOP = 20010;

    private long mCountDownMillis = 60 * 1000;
    private long mIntervalMillis = 1 * 1000;
    private long mLastMillis;

    private WeakReference<TextView> mWeakReference;

    private int usableColorId = R.color.white;
    private int unusableColorId = R.color.white;
    View.OnClickListener onClickListener;

    public CountDownUtil(Activity context, final TextView textView, long countDownMillis) {
        this.context = context;
        mWeakReference = new WeakReference<TextView>(textView);
        mCountDownMillis = countDownMillis;
    }

    Activity context;
    /**
     * A Handler made without a Looper binds to the constructing thread's looper, so this object
     * must be built on the UI thread.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_WHAT_START:
                    // Trace for 60000: the first tick shows 60 and leaves 59000, and the tick at
                    // 1000 shows 1 and leaves 0. The next tick finds 0 and re-enables the view,
                    // about 60 seconds after start.
                    if (mLastMillis > 1) {
                        setUsable(false);
                        mLastMillis -= mIntervalMillis;
                        // A collected view stops the chain of ticks.
                        if (mWeakReference.get() != null) {
                            mHandler.sendEmptyMessageDelayed(MSG_WHAT_START,
                                    mIntervalMillis);
                        }
                    } else {
                        setUsable(true);
                    }
                    break;

                case MSG_WHAT_STOP:
                    setUsable(true);
                    break;

                default:
                    break;
            }
        }

        ;
    };

    /**
     * Enabling restyles only a view that is not clickable, so repeated end ticks change nothing.
     * Disabling rewrites the text on each tick as the seconds change.
     */
    private void setUsable(boolean usable) {
        TextView textView = mWeakReference.get();
        if (textView != null) {
            if (usable) {
                if (!textView.isClickable()) {
                    textView.setClickable(usable);
                    textView.setBackground(context.getResources().getDrawable(R.drawable.blue_5_round_10c0d9_press));
                    textView.setTextColor(textView.getResources().getColor(usableColorId));
                    textView.setText(context.getString(R.string.Hint_Resend));
                }
            } else {
                textView.setText(String.format(context.getString(R.string.Hint_Later_Resend), mLastMillis / 1000 + ""));
                if (textView.isClickable()) {
                    textView.setClickable(usable);
                }
                textView.setTextColor(textView.getResources().getColor(unusableColorId));
                textView.setBackground(context.getResources().getDrawable(R.drawable.blue_5_round_8c8c8c));
            }
        }
    }

    public CountDownUtil setCountDownColor(int usableColorId, int unusableColorId) {
        this.usableColorId = usableColorId;
        this.unusableColorId = unusableColorId;
        return this;
    }

    public CountDownUtil start() {
        mLastMillis = mCountDownMillis;
        mHandler.sendEmptyMessage(MSG_WHAT_START);
        return this;
    }

    public CountDownUtil setOnClickListener(EditText phone, View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;

        TextView textView = mWeakReference.get();
        if (textView != null) {
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(final View v) {
                    if (phone.getText().toString().equals("")) {
                        ToastUtil.errorDialog(context, context.getString(R.string.failure_input_sure_phone));
                        return;
                    }
                    // Dropping the pending tick first keeps two chains from running at once, which
                    // would count down twice as fast.
                    mHandler.removeMessages(MSG_WHAT_START);
                    start();
                    onClickListener.onClick(v);
                }
            });
        }

        return this;
    }

    /**
     * Zeroing the count makes any pending tick take the end branch, which finds the view already
     * clickable and leaves it as is. The view must still be alive here.
     */
    public CountDownUtil reset() {
        mLastMillis = 0;
        mWeakReference.get().setClickable(true);
        mWeakReference.get().setBackground(context.getResources().getDrawable(R.drawable.blue_5_round_10c0d9_press));
        mWeakReference.get().setTextColor(context.getResources().getColor(usableColorId));
        mWeakReference.get().setText(context.getString(R.string.Hint_Resend));
        return this;
    }

    public void cancel() {
        mHandler.removeCallbacksAndMessages(null);
        mHandler = null;
    }
}

/*
 * Two static view helpers. One sets a TextView's right compound drawable at its intrinsic size.
 * The other opens a full-screen black dialog that Glide loads an image into, and any tap on that
 * image dismisses the dialog.
 */
package com.lorvavan.lorvavan_ht.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;

public class DrawableUtils {

    /**
     * Puts the drawable res on the right of textView, replacing any right drawable and keeping the
     * other three.
     */
    public static void rightDrawable(Context context, TextView textView, int res) {
        Drawable drawable = ContextCompat.getDrawable(context, res);
        if (drawable != null) {
            // setCompoundDrawables uses the bounds the drawable already has, so they are set here
            // to its intrinsic size. A missing resource gives null, which passes through and
            // clears the right slot.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        }
        // The array comes in left, top, right, bottom order, so only index 2 is replaced.
        Drawable[] drawables = textView.getCompoundDrawables();
        textView.setCompoundDrawables(drawables[0], drawables[1], drawable, drawables[3]);
    }

    /**
     * Shows the image at path (file path or URL) full screen on black; a tap closes it.
     */
    public static void showBigImageView(Activity activity, String path) {
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        ImageView imageView = new ImageView(activity);
        imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        imageView.setBackground(new ColorDrawable(Color.BLACK));
        // The image view fills the whole dialog, so a tap anywhere on the screen closes it.
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Glide loads asynchronously and is tied to the activity's lifecycle, so the dialog can
        // show black before the image arrives.
        Glide.with(activity).load(path).into(imageView);
        dialog.setContentView(imageView);
        dialog.show();
    }
}

// Stand-in for RxTool's RxToast (com.vondear.rxtool): not the real library; only what this app calls.
package com.vondear.rxtool.view;

import android.content.Context;
import android.widget.Toast;

public class RxToast {
    /** Shows message as a short toast and returns it. */
    public static Toast error(Context context, String message) {
        Toast toast = Toast.makeText(context, message, Toast.LENGTH_SHORT);
        toast.show();
        return toast;
    }
}

package com.lorvavan.lorvavan_ht.custom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.lorvavan.lorvavan_ht.R;

/**
 * Wi-Fi password dialog for a device. type 1: the user types the network name (SSID);
 * type 2: the tapped network's name is shown. Connect hands (name, password, imei) to the
 * listener and leaves the dialog open; the caller dismisses it on success (dismissDialog).
 */
public class WifiInputDialog {

    public interface IClickConnect {
        void connectWifi(String name, String pwd, String imei);
    }

    private static final int TYPE_INPUT = 1;

    private final Dialog dialog;

    public WifiInputDialog(final Activity activity, final String ssid, final String imei, final int type,
                           final IClickConnect iClickConnect) {
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_wifi_input);

        final EditText etName = dialog.findViewById(R.id.dialog_wifi_name);
        final TextView tvName = dialog.findViewById(R.id.dialog_wifi_ssid);
        final EditText etPwd = dialog.findViewById(R.id.dialog_wifi_pwd);
        if (type == TYPE_INPUT) {
            tvName.setVisibility(View.GONE);
            etName.setText(ssid);
        } else {
            etName.setVisibility(View.GONE);
            tvName.setText(ssid);
        }

        dialog.findViewById(R.id.dialog_wifi_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.dialog_wifi_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String name = type == TYPE_INPUT ? etName.getText().toString().trim() : ssid;
                if (iClickConnect != null) {
                    iClickConnect.connectWifi(name, etPwd.getText().toString(), imei);
                }
            }
        });
    }

    /** Shows the dialog; returns this so a caller can keep it in one expression. */
    public WifiInputDialog showDialog() {
        dialog.show();
        return this;
    }

    public void dismissDialog() {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}

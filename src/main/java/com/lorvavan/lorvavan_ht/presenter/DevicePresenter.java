/*
 * Decides what happens after a scanned device code has been checked: open a web page to bind,
 * assign or view a device, or show a dialog. Both dialogs built here resume the camera preview
 * through startZXing when they are dismissed, and so does any response code the method does not
 * handle. The scanner view and its result handler are kept only for that resume call. The dialog
 * field holds whichever dialog was built last.
 */
package com.lorvavan.lorvavan_ht.presenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;

import com.lzy.okgo.model.Response;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.DeviceInfoBean;
import com.lorvavan.lorvavan_ht.custom.dialog.BaseDialog;
import com.lorvavan.lorvavan_ht.ui.webview.XWebView;
import com.lorvavan.lorvavan_ht.ui.webview.XWebViewPresenter;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.vondear.rxtool.RxActivityTool;

import me.dm7.barcodescanner.zxing.ZXingScannerView;

public class DevicePresenter {
    public static final String NORMAL_FROM = "NORMAL_FROM";
    public static final String WEB_FROM = "WEB_FROM";

    private Activity context;
    private BaseDialog dialog;
    private ZXingScannerView mScannerView;
    private ZXingScannerView.ResultHandler handler;

    public DevicePresenter(Activity context, ZXingScannerView mScannerView, ZXingScannerView.ResultHandler handler) {
        this.context = context;
        this.mScannerView = mScannerView;
        this.handler = handler;
    }

    /**
     * A null response opens the assign page when is_cabinet is 1, and otherwise the bind page for
     * equip_id. 400 and 402 open a dialog that can jump to the detail page. 422 shows the message
     * alone. Any other code, such as a network error, resumes scanning.
     */
    public void doResult(Response<BaseBean> response, int from, DeviceInfoBean bean, String equip_id) {
        if (response == null) {
            if (bean != null && bean.getData() != null && bean.getData().getIs_cabinet() == 1) {
                XWebView.doIntent(context, XWebViewPresenter.url_device_assignDevice, "?cabinet_id=" + bean.getData().getCabinet_id() + "&type=equip");
            } else {
                XWebView.doIntent(context, XWebViewPresenter.url_device_bind, "?equip_id=" + equip_id);
            }
        } else if (response.code() == 400 || response.code() == 402) {
            // The part of em before its first space is later used as the id, and em_msg keeps the
            // text from that space onward. So "A12 in use" shows " in use", with the leading
            // space.
            String em = response.body().getEm();
            final String em_msg = em.substring(em.indexOf(" "));
            dialog = new BaseDialog(context, "", em_msg, context.getResources().getString(R.string.Cancel), context.getResources().getString(R.string.To_See),
                    0, 0, false, new BaseDialog.IBaseDialog() {
                @Override
                public void clickRight(View view) {
                    // With from 0, the equip_id passed in is used as the device or cabinet id.
                    // With from 1, the id is cut from em before its first space, the detail page
                    // opens with it, and then the current activity is finished. Any other from
                    // value does nothing here.
                    if (from == 0) {
                        if (response.code() == 400) {
                            XWebView.doIntent(context, XWebViewPresenter.url_device_info,
                                    "?equip_id=" + equip_id);
                        } else if (response.code() == 402) {
                            XWebView.doIntent(context, XWebViewPresenter.url_device_info,
                                    "?cabinet_id=" + equip_id + "&type=cabinet");
                        }
                    } else if (from == 1) {
                        final String equip_cabinet_id = em.substring(0, em.indexOf(" "));
                        if (equip_cabinet_id == null) {
                            ToastUtil.error(context.getString(R.string.error));
                            return;
                        }
                        if (response.code() == 400) {
                            XWebView.doIntent(context, XWebViewPresenter.url_device_info,
                                    "?equip_id=" + equip_cabinet_id);
                        } else if (response.code() == 402) {
                            XWebView.doIntent(context, XWebViewPresenter.url_device_info,
                                    "?cabinet_id=" + equip_cabinet_id + "&type=cabinet");
                        }
                        RxActivityTool.finishActivity(context);
                    }
                }

                @Override
                public void clickLeft(View view) {

                }
            });
            // Whenever this dialog is dismissed, the paused camera preview resumes, so scanning
            // starts again after the user answers.
            dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    startZXing();
                }
            });
            dialog.show();
        } else if (response.code() == 422) {
            doDialog(response.body().getEm());
        } else {
            startZXing();
        }
    }

    /**
     * Resumes the preview only when both the scanner view and the handler were supplied. If either
     * is null it does nothing, so the presenter also works without a scanner.
     */
    public void startZXing() {
        if (mScannerView != null && handler != null) {
            mScannerView.resumeCameraPreview(handler);
        }
    }

    //返回弹出框的默认操作
    public void doDialog(String str) {
        // Shows one Confirm button with no left text and no click callback. As with the dialog in
        // doResult, dismissing it resumes scanning.
        dialog = new BaseDialog(context, "", str, null,
                context.getResources().getString(R.string.Confirm), 0, 0, false, null);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                startZXing();
            }
        });
        dialog.show();
    }
}

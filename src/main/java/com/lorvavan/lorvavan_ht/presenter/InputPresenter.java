/*
 * Wires the shared parts of phone-number input screens: a country-code label that opens a picker,
 * parsing of the picker's result, and a send-SMS button with a countdown. Sending reads the code
 * back from the label through getCountryCode and sends the request via the shared HttpUtils under
 * the "SEND_SMS" tag. It wraps the request in startLoading and stopLoading over viewList and
 * reports the outcome to an optional ISmsResult. getCountDownUtil returns null until initCountDown
 * has run.
 */
package com.lorvavan.lorvavan_ht.presenter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.custom.countryCode.Country;
import com.lorvavan.lorvavan_ht.custom.countryCode.PickActivity;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.lorvavan.lorvavan_ht.utils.CountDownUtil;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxActivityTool;

import java.util.List;

public class InputPresenter {
    private BaseActivity context;
    private CountDownUtil countDownUtil;
    private LoadView rotateloading;
    private List<View> viewList;
    private HttpUtils httpUtils;

    public InputPresenter(BaseActivity context, LoadView rotateloading, List<View> viewList, HttpUtils httpUtils) {
        this.context = context;
        this.rotateloading = rotateloading;
        this.viewList = viewList;
        this.httpUtils = httpUtils;
    }

    /**
     * code becomes the request code that the picker result returns with. countryCodeResult
     * recognises only 111 and 112, so callers need to pass one of those.
     */
    public void initCountryCode(TextView tvCode, final int code) {
        tvCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.skipActivityForResult(context, PickActivity.class, code);
                context.overridePendingTransition(R.anim.slide_bottom_in, R.anim.slide_bottom_silent);
            }
        });
    }

    /**
     * Both request codes are handled the same way: the Country is parsed from the "country" JSON
     * extra and its code is returned with a leading "+", so code 86 gives "+86". A cancelled pick,
     * any other request code or an extra that parses to null all return null.
     */
    public String countryCodeResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            Country country = Country.fromJson(data.getStringExtra("country"));
            if (country != null) {
                return "+" + country.code;
            }
        } else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            Country country = Country.fromJson(data.getStringExtra("country"));
            if (country != null) {
                return "+" + country.code;
            }
        }
        return null;
    }

    public String getCountryCode(TextView tvCodeInput) {
        // Drops the first character, the "+" added by countryCodeResult, so "+86" becomes "86". An
        // empty label makes substring throw.
        return tvCodeInput.getText().toString().substring(1, tvCodeInput.getText().toString().length());
    }

    public void initCountDown(TextView tvCodeSend, final TextView tvCodeInput,
                              final EditText etPhone, final ISmsResult iSmsResult) {

        //获取短信验证码倒计时
        countDownUtil = new CountDownUtil(context, tvCodeSend, 60000L).setOnClickListener(etPhone, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each startLoading is matched by a stopLoading in both callbacks, so loading ends
                // whether the request succeeds or fails.
                context.startLoading(rotateloading, viewList);

                httpUtils.doRequest(HttpConfig.sendSms(getCountryCode(tvCodeInput), etPhone.getText().toString()),
                        "SEND_SMS", new HttpUtils.IHttp() {
                            @Override
                            public void onSuccess(BaseBean bean, String tag) {
                                ToastUtil.success(context.getString(R.string.success_sms));

                                if (iSmsResult != null) {
                                    iSmsResult.smsSuccess();
                                }

                                context.stopLoading(rotateloading, viewList);
                            }

                            @Override
                            public void onFailure(Response<BaseBean> response, String tag) {
                                if (iSmsResult != null) {
                                    iSmsResult.smsFailure();
                                }
                                ToastUtil.error(context.getString(R.string.error_sms));
                                context.stopLoading(rotateloading, viewList);
                            }
                        });
            }
        });
    }

    public CountDownUtil getCountDownUtil() {
        return countDownUtil;
    }

    /**
     * Optional listener for the SMS request; null is allowed and is checked before either method
     * is called.
     */
    public interface ISmsResult {
        void smsSuccess();

        void smsFailure();
    }
}

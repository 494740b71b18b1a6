/*
 * Resets a forgotten password using a phone verification code. init sets up an InputPresenter for
 * the area-code label and the code-sending countdown, and gives it the same HttpUtils, loading
 * view and view list. Tapping confirm sends the country code, phone, code and both password fields
 * in one findPwd request, and onSuccess shows a toast and closes the screen half a second later.
 * onActivityResult writes the chosen country code back to the label, and onDestroy detaches
 * HttpUtils and cancels any running countdown.
 */
package com.lorvavan.lorvavan_ht.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.lorvavan.lorvavan_ht.presenter.InputPresenter;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxTool;
import com.vondear.rxtool.interfaces.OnSimpleListener;

import java.util.ArrayList;
import java.util.List;

public class FindPwdActivity extends BaseActivity implements HttpUtils.IHttp {
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    private TextView tvAreaCode;
    private EditText etPhone;
    private EditText etCode;
    private TextView tvCode;
    private TextView tvConfirm;
    private LoadView rotateloading;

    private HttpUtils httpUtils;
    private HttpUtils.IHttp iHttp;
    /**
     * Views given to both HttpUtils and InputPresenter along with the loading view; only the
     * confirm, area-code and send-code views are added.
     */
    private List<View> viewList = new ArrayList<>();
    private InputPresenter inputPresenter;

    @Override
    public void initView() {
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
        tvAreaCode = (TextView) findViewById(R.id.tv_area_code);
        etPhone = (EditText) findViewById(R.id.et_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        rotateloading = (LoadView) findViewById(R.id.rotateloading);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        viewList.add(tvConfirm);
        viewList.add(tvAreaCode);
        viewList.add(tvCode);
        httpUtils = new HttpUtils(this, rotateloading, viewList);
        // Inside the anonymous click listener below, this refers to the listener, so the activity
        // is kept here to serve as the request callback.
        iHttp = this;
        inputPresenter = new InputPresenter(this, rotateloading, viewList, httpUtils);
        inputPresenter.initCountryCode(tvAreaCode, 111);
        inputPresenter.initCountDown(tvCode, tvAreaCode, etPhone, null);
        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Field contents are sent exactly as typed; no local check runs before the
                // request.
                httpUtils.doRequest(HttpConfig.findPwd(inputPresenter.getCountryCode(tvAreaCode), etPhone.getText().toString(),
                        etCode.getText().toString(), etNewPwd.getText().toString(), etConfirmPwd.getText().toString()), null, iHttp);
            }
        });
    }

    @Override
    public void onSuccess(BaseBean baseBean, String tag) {
        ToastUtil.success(getString(R.string.success_find_pwd));
        // The 500 ms delay lets the success toast appear before the activity is finished.
        RxTool.delayToDo(500, new OnSimpleListener() {
            @Override
            public void doSomething() {
                RxActivityTool.finishActivity(FindPwdActivity.this);
            }
        });
    }

    @Override
    public void onFailure(Response<BaseBean> response, String tag) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A null result means the returned result was not a country pick, so the label keeps its
        // current code.
        String countryCode = inputPresenter.countryCodeResult(requestCode, resultCode, data);
        if (countryCode != null) {
            tvAreaCode.setText(countryCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpUtils != null)
            httpUtils.detachView();
        // Cancelling stops any countdown that would still be running after the screen is gone.
        if (inputPresenter.getCountDownUtil() != null)
            inputPresenter.getCountDownUtil().cancel();
    }

    @Override
    public int initLayout() {
        return R.layout.login_find_pwd;
    }
}

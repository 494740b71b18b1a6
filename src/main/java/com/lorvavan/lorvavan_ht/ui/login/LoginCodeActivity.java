/*
 * Logs in with a phone number and an SMS code. init builds the view list, a shared HttpUtils and
 * two presenters. LoginPresenter handles the title language, the phone field's delete button and
 * the keyboard Done action, while InputPresenter handles the area-code picker and the send-code
 * countdown. Both the login button and Done on the code field send an smsLogin request. onSuccess
 * saves the login data, clears the activity stack, opens MainActivity and posts a FindPwdEvent.
 * onDestroy cancels the countdown and detaches HttpUtils.
 */
package com.lorvavan.lorvavan_ht.ui.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.lorvavan.lorvavan_ht.MainActivity;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.LoginBean;
import com.lorvavan.lorvavan_ht.bean.event.FindPwdEvent;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.presenter.InputPresenter;
import com.lorvavan.lorvavan_ht.presenter.LoginPresenter;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxTool;
import com.vondear.rxtool.interfaces.OnSimpleListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LoginCodeActivity extends BaseActivity implements View.OnClickListener, HttpUtils.IHttp {
    private TitleView titleView;
    private TextView tvAreaCode;
    private EditText etPhone;
    private ImageView ivDelete;
    private EditText etCode;
    private TextView tvCode;
    private TextView tvLogin;
    private TextView tvAccountLogin;
    private LoadView rotateloading;

    private HttpUtils httpUtils;
    private HttpUtils.IHttp iHttp;
    /**
     * Every input and button on the screen, given to HttpUtils and InputPresenter along with the
     * loading view.
     */
    private List<View> viewList = new ArrayList<>();
    private LoginPresenter presenter;
    private InputPresenter inputPresenter;

    @Override
    public void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        tvAreaCode = (TextView) findViewById(R.id.tv_area_code);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivDelete = (ImageView) findViewById(R.id.iv_delete);
        etCode = (EditText) findViewById(R.id.et_code);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvAccountLogin = (TextView) findViewById(R.id.tv_account_login);
        rotateloading = (LoadView) findViewById(R.id.rotateloading);
        ivDelete.setOnClickListener(this);
        tvAreaCode.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvCode.setOnClickListener(this);
        tvAccountLogin.setOnClickListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        viewList.add(tvAreaCode);
        viewList.add(etPhone);
        viewList.add(ivDelete);
        viewList.add(etCode);
        viewList.add(tvCode);
        viewList.add(tvLogin);
        viewList.add(tvAccountLogin);
        httpUtils = new HttpUtils(this, rotateloading, viewList);
        // Kept because inside the anonymous IActionDone below, this would refer to the listener
        // rather than the activity.
        iHttp = this;
        presenter = new LoginPresenter(this);
        inputPresenter = new InputPresenter(this, rotateloading, viewList, httpUtils);
        // The second argument is 1 here and 0 on the password login screen.
        presenter.setLanguage(titleView, 1);
        presenter.setPhoneET(etPhone, ivDelete);
        // etCode is both the field whose Done key starts login and the source of the second value,
        // so pwd in actionDone holds the SMS code.
        presenter.setActionDone(etCode, etPhone, etCode, new LoginPresenter.IActionDone() {
            @Override
            public void actionDone(String phone, String pwd) {
                // This path uses the tag "SMS_LOGIN" and the login button uses a null tag, but
                // onSuccess ignores the tag, so both paths end the same way.
                httpUtils.doRequest(HttpConfig.smsLogin(inputPresenter.getCountryCode(tvAreaCode), phone, pwd), "SMS_LOGIN", iHttp);
            }
        });
        inputPresenter.initCountryCode(tvAreaCode, 111);
        inputPresenter.initCountDown(tvCode, tvAreaCode, etPhone, null);
    }

    @Override
    public void onSuccess(BaseBean baseBean, String tag) {
        // The response data is a JSON string parsed into LoginBean; the account id is then taken
        // from the phone field as typed.
        LoginBean loginBean = JSON.parseObject(baseBean.getData(), LoginBean.class);
        loginBean.setAccountId(etPhone.getText().toString());
        // SMS login supplies no password, so the password already saved in UserConfig is copied
        // onto the bean before setLoginConfig stores it.
        loginBean.setPwd(UserConfig.getUserPwd(this));
        LoginPresenter.setLoginConfig(loginBean);
        ToastUtil.success(getString(R.string.success_login));
        RxTool.delayToDo(500, new OnSimpleListener() {
            @Override
            public void doSomething() {
                // Every activity is finished first, so the back key in MainActivity has no login
                // screen to return to.
                RxActivityTool.finishAllActivity();
                RxActivityTool.skipActivity(LoginCodeActivity.this, MainActivity.class);
                // LoginPwdActivity subscribes to FindPwdEvent and clears its password field when
                // the event arrives.
                EventBus.getDefault().post(new FindPwdEvent());
            }
        });
    }

    @Override
    public void onFailure(Response<BaseBean> response, String tag) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                // Clears only the phone field; the area code and SMS code are left as they are.
                etPhone.setText("");
                break;
            case R.id.tv_account_login:
                // skipActivity opens the password login screen without finishing this one.
                RxActivityTool.skipActivity(this, LoginPwdActivity.class);
                break;
            case R.id.tv_login:
                httpUtils.doRequest(HttpConfig.smsLogin(inputPresenter.getCountryCode(tvAreaCode), etPhone.getText().toString(), etCode.getText().toString()), null, this);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null means the result was not a country pick, so the label is left unchanged.
        String countryCode = inputPresenter.countryCodeResult(requestCode, resultCode, data);
        if (countryCode != null) {
            tvAreaCode.setText(countryCode);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (inputPresenter.getCountDownUtil() != null)
            inputPresenter.getCountDownUtil().cancel();
        if (httpUtils != null)
            httpUtils.detachView();
    }

    @Override
    public int initLayout() {
        return R.layout.login_code_activity;
    }
}

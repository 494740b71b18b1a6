/*
 * Logs in with an account and password, and links to the SMS login and password reset screens.
 * init registers with EventBus and builds HttpUtils over the loading view and all inputs. It also
 * restores the saved account id and password and starts a version check without the loading view.
 * Login starts from the button or from Done on the password field. onSuccess branches on the
 * request tag: it either saves the login and moves to MainActivity or shows an update dialog.
 * Sticky subscribers clear the password on FindPwdEvent and update the title on
 * ChangeLanguageEvent. onDestroy detaches HttpUtils and unregisters.
 */
package com.lorvavan.lorvavan_ht.ui.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.lzy.okgo.model.Response;
import com.lorvavan.lorvavan_ht.MainActivity;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.LoginBean;
import com.lorvavan.lorvavan_ht.bean.UpdateVersionBean;
import com.lorvavan.lorvavan_ht.bean.event.ChangeLanguageEvent;
import com.lorvavan.lorvavan_ht.bean.event.FindPwdEvent;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.custom.widget.FloatingEnvMix;
import com.lorvavan.lorvavan_ht.presenter.LoginPresenter;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.lorvavan.lorvavan_ht.utils.UpdateVersionUtil;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxTool;
import com.vondear.rxtool.interfaces.OnSimpleListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginPwdActivity extends BaseActivity implements View.OnClickListener, HttpUtils.IHttp {
    private TitleView titleView;
    private EditText etPhone;
    private ImageButton ivDelete;
    private EditText etPwd;
    private TextView tvForgetPwd;
    private TextView tvLogin;
    private TextView tvPhoneLogin;
    private LoadView rotateloading;
    private LottieAnimationView lottieAnimationView;

    private HttpUtils httpUtils;
    private HttpUtils.IHttp iHttp;
    private LoginPresenter presenter;

    @Override
    public void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        etPhone = (EditText) findViewById(R.id.et_phone);
        ivDelete = (ImageButton) findViewById(R.id.iv_delete);
        etPwd = (EditText) findViewById(R.id.et_pwd);
        tvForgetPwd = (TextView) findViewById(R.id.tv_forget_pwd);
        tvLogin = (TextView) findViewById(R.id.tv_login);
        tvPhoneLogin = (TextView) findViewById(R.id.tv_phone_login);
        rotateloading = (LoadView) findViewById(R.id.rotateloading);
        ivDelete.setOnClickListener(this);
        tvLogin.setOnClickListener(this);
        tvForgetPwd.setOnClickListener(this);
        tvPhoneLogin.setOnClickListener(this);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        presenter = new LoginPresenter(this);
        // The subscribers are sticky, so registering here delivers the latest sticky event of each
        // subscribed type straight away.
        EventBus.getDefault().register(this);
        // A local list here, unlike on the other login screens, because only HttpUtils uses it.
        List<View> viewList = new ArrayList<>();
        viewList.add(tvLogin);
        viewList.add(ivDelete);
        viewList.add(tvForgetPwd);
        viewList.add(tvPhoneLogin);
        viewList.add(etPhone);
        viewList.add(etPwd);
        httpUtils = new HttpUtils(this, rotateloading, viewList);
        iHttp = this;
        presenter.setLanguage(titleView, 0);
        // The account id is restored before setPhoneET runs, so it is already in the field when
        // the presenter attaches to it.
        etPhone.setText(UserConfig.getAccountId(this));
        presenter.setPhoneET(etPhone, ivDelete);
        // etPwd is both the field whose Done key starts login and the source of the password
        // value.
        presenter.setActionDone(etPwd, etPhone, etPwd, new LoginPresenter.IActionDone() {
            @Override
            public void actionDone(String phone, String pwd) {
                httpUtils.doRequest(HttpConfig.doLogin(phone, pwd), "LOGIN", iHttp);
            }
        });
        // The password is restored before the TextWatcher below is added, so filling in the saved
        // value does not trigger the watcher.
        etPwd.setText(UserConfig.getUserPwd(this));
        // Returning true consumes the Done key even when isDoLogin rejects the input, so no
        // default action follows; any other action returns false and falls through to normal
        // handling.
        etPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    String phone = etPhone.getText().toString();
                    String pwd = etPwd.getText().toString();
                    if (presenter.isDoLogin(phone, pwd))
                        httpUtils.doRequest(HttpConfig.doLogin(phone, pwd), "LOGIN", iHttp);
                    return true;
                }
                return false;
            }
        });
        // Sent with doRequestNoLoad so the check runs when the screen opens without showing the
        // loading view; its tag sends the reply to the UPDATE_VERSION branch of onSuccess.
        httpUtils.doRequestNoLoad(HttpConfig.updateVersion(), "UPDATE_VERSION", this);
        etPwd.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Typing "ipconfig" with an empty phone field opens the environment switcher
                if (s != null && s.toString().equals("ipconfig")) {
                    // Both conditions must hold: the password text must match exactly and the
                    // phone field must be empty; either one alone does nothing.
                    if (etPhone.getText() != null && etPhone.getText().toString().isEmpty()) {
                        FloatingEnvMix.getInstance().startUp(LoginPwdActivity.this);
                    }
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_delete:
                etPhone.setText("");
                break;
            case R.id.tv_forget_pwd:
                RxActivityTool.skipActivity(LoginPwdActivity.this, FindPwdActivity.class);
                break;
            case R.id.tv_login:
                String phone = etPhone.getText().toString();
                String pwd = etPwd.getText().toString();
                if (presenter.isDoLogin(phone, pwd))
                    httpUtils.doRequest(HttpConfig.doLogin(phone, pwd), "LOGIN", this);
                break;
            case R.id.tv_phone_login:
                RxActivityTool.skipActivity(LoginPwdActivity.this, LoginCodeActivity.class);
                break;
        }
    }

    @Override
    public void onSuccess(BaseBean baseBean, String tag) {
        // The tags come from the requests in this class: "LOGIN" from the button and both Done
        // paths, and "UPDATE_VERSION" from the check in init.
        switch (tag) {
            case "LOGIN":
                LoginBean loginBean = JSON.parseObject(baseBean.getData(), LoginBean.class);
                loginBean.setAccountId(etPhone.getText().toString());
                // The typed password is put on the bean before setLoginConfig stores it.
                loginBean.setPwd(etPwd.getText().toString());
                LoginPresenter.setLoginConfig(loginBean);
                ToastUtil.success(getString(R.string.success_login));
                RxTool.delayToDo(500, new OnSimpleListener() {
                    @Override
                    public void doSomething() {
                        // skipActivityAndFinish closes this screen, so the back key in
                        // MainActivity does not return to it.
                        RxActivityTool.skipActivityAndFinish(LoginPwdActivity.this, MainActivity.class);
                    }
                });
                break;
            case "UPDATE_VERSION":
                List<UpdateVersionBean> updateVersionBeans = JSONArray.parseArray(baseBean.getData(), UpdateVersionBean.class);
                // A null parse ends handling; an empty list just skips the loop.
                if (updateVersionBeans == null)
                    return;
                for (UpdateVersionBean updateVersionBean : updateVersionBeans) {
                    // With the constant first in equals, an entry with a null type is skipped
                    // instead of throwing; each matching entry shows its own dialog, so two
                    // android entries would show two dialogs.
                    if ("android".equals(updateVersionBean.getType())) {
                        UpdateVersionUtil.showUpdateDialog(LoginPwdActivity.this, updateVersionBean, false);
                    }
                }
                break;
        }
    }

    @Override
    public void onFailure(Response<BaseBean> response, String tag) {

    }

    /**
     * Runs on the main thread, so it can change the field directly; LoginCodeActivity posts this
     * event after a successful SMS login.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void FindPwdEvent(FindPwdEvent event) {
        etPwd.setText("");
    }

    /**
     * Only the title changes; event.getLanguage() is passed straight to the presenter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void ChangeLanguageEvent(ChangeLanguageEvent event) {
        presenter.setTitleView(titleView, event.getLanguage());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpUtils != null)
            httpUtils.detachView();
        // Unregistering stops EventBus from delivering events to this finished activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int initLayout() {
        return R.layout.login_pwd_activity;
    }
}

/*
 * Change-password screen. Tapping confirm validates the three fields locally, then sends
 * HttpConfig.restPwd through HttpUtils with type "RESET_PWD". On success it logs the user out and
 * moves to the password login screen after 500 ms. The callback is an inline IHttp rather than the
 * activity itself. HttpUtils is created in init with the loading view and confirm button, and
 * detached in onDestroy.
 */
package com.lorvavan.lorvavan_ht.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.presenter.LoginPresenter;
import com.lorvavan.lorvavan_ht.ui.login.LoginPwdActivity;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxTool;
import com.vondear.rxtool.interfaces.OnSimpleListener;

import java.util.ArrayList;
import java.util.List;

public class MineResetPwdActivity extends BaseActivity {

    private TitleView titleView;
    private EditText etOldPwd;
    private EditText etNewPwd;
    private EditText etConfirmPwd;
    private TextView tvConfirm;
    private LoadView rotateloading;

    private HttpUtils httpUtils;

    @Override
    public void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        etOldPwd = (EditText) findViewById(R.id.et_old_pwd);
        etNewPwd = (EditText) findViewById(R.id.et_new_pwd);
        etConfirmPwd = (EditText) findViewById(R.id.et_confirm_pwd);
        tvConfirm = (TextView) findViewById(R.id.tv_confirm);
        rotateloading = (LoadView) findViewById(R.id.rotateloading);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // The list holds only the confirm button and is handed to HttpUtils along with the loading
        // view.
        List<View> list = new ArrayList<>();
        list.add(tvConfirm);
        httpUtils = new HttpUtils(this, rotateloading, list);

        tvConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All three values are read once per tap, so the checks and the request see the
                // same strings.
                String oldPwd = etOldPwd.getText().toString();
                String newPwd = etNewPwd.getText().toString();
                String confirmPwd = etConfirmPwd.getText().toString();
                // Checks stop at the first failure, in this order: empty old, empty new, empty
                // confirm, new equal to old, then new differing from confirm.
                if (oldPwd.equals("")) {
                    // 请输入旧密码进行合法验证
                    ToastUtil.errorDialog(MineResetPwdActivity.this,
                            getString(R.string.failure_input_old_pwd));
                    return;
                }

                if (newPwd.equals("")) {
                    // 请输入新密码
                    ToastUtil.errorDialog(MineResetPwdActivity.this,
                            getString(R.string.failure_input_new_pwd));
                    return;
                }

                if (confirmPwd.equals("")) {
                    // 请输入确认密码
                    ToastUtil.errorDialog(MineResetPwdActivity.this,
                            getString(R.string.failure_input_confirm_pwd));
                    return;
                }

                // Sameness is tested before the match check. With old "a1", new "a1" and confirm
                // "b2", the same-password error appears rather than the mismatch one.
                if (oldPwd.equals(newPwd)){
                    // 新密码与旧密码相同
                    ToastUtil.errorDialog(MineResetPwdActivity.this,
                            getString(R.string.failure_input_same_pwd));
                    return;
                }

                if (!newPwd.equals(confirmPwd)) {
                    // 请输入一致的密码
                    ToastUtil.errorDialog(MineResetPwdActivity.this,
                            getString(R.string.failure_input_different_pwd));
                    return;
                }

                // All three values are sent, including the confirmation, which has already been
                // checked to equal the new password.
                httpUtils.doRequest(HttpConfig.restPwd(oldPwd, newPwd, confirmPwd), "RESET_PWD", new HttpUtils.IHttp() {

                    @Override
                    public void onSuccess(BaseBean baseBean, String type) {
                        // 密码重置成功
                        ToastUtil.success(getString(R.string.success_reset_pwd));

                        // The delay starts after the toast, so logout and navigation happen 500 ms
                        // later.
                        RxTool.delayToDo(500, new OnSimpleListener() {
                            @Override
                            public void doSomething() {
                                // Logout comes before the jump to the login screen, which
                                // skipActivityAndFinishAll opens while finishing the activities
                                // behind it.
                                LoginPresenter.setOutLogin();// 注销登录

                                RxActivityTool.skipActivityAndFinishAll(MineResetPwdActivity.this,
                                        LoginPwdActivity.class);// 跳转到登录界面
                            }
                        });

                    }

                    @Override
                    public void onFailure(Response<BaseBean> response, String type) {

                    }
                });

            }
        });
    }

    @Override
    public int initLayout() {
        return R.layout.mine_reset_pwd_activity;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // httpUtils is assigned only in init, hence the null check before detaching.
        if (httpUtils != null){
            httpUtils.detachView();
        }
    }
}

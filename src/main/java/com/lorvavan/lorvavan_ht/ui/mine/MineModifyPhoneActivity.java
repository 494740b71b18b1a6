/*
 * Edit screen for the phone number. It needs the old number, the new number and an SMS code, and
 * each number has its own area-code label. init builds HttpUtils and an InputPresenter that share
 * the loading view and save button, wires both area-code pickers and the code countdown, then
 * attaches the save handler. Area-code picks come back through onActivityResult, keyed by request
 * code. A successful update stores the new number, posts an UpdateInfoEvent and closes after 500
 * ms. onDestroy detaches HttpUtils and cancels the countdown.
 */
package com.lorvavan.lorvavan_ht.ui.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lzy.okgo.model.Response;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.event.UpdateInfoEvent;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.presenter.InputPresenter;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxTool;
import com.vondear.rxtool.interfaces.OnSimpleListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineModifyPhoneActivity extends BaseActivity implements HttpUtils.IHttp{

    private TitleView titleView;
    private EditText etOldPhone;
    private TextView tvNewCode;
    private TextView tvOldCode;
    private EditText etNewPhone;
    private EditText etCode;
    private TextView tvCode;
    private TextView tvKeep;
    private LoadView rotateloading;
    private List<View> viewList = new ArrayList<>();
    private HttpUtils httpUtils;
    private HttpUtils.IHttp iHttp;

    private InputPresenter inputPresenter;


    @Override
    public void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        etOldPhone = (EditText) findViewById(R.id.et_old_phone);
        // The new number's area-code label is looked up by the id tv_area_code.
        tvNewCode = (TextView) findViewById(R.id.tv_area_code);
        tvOldCode = (TextView) findViewById(R.id.tv_old_code);
        etNewPhone = (EditText) findViewById(R.id.et_new_phone);
        etCode = (EditText) findViewById(R.id.et_code);
        tvCode = (TextView) findViewById(R.id.tv_code);
        tvKeep = (TextView) findViewById(R.id.tv_keep);
        rotateloading = (LoadView) findViewById(R.id.rotateloading);
    }

    @Override
    public void init(Bundle savedInstanceState) {

        viewList.add(tvKeep);

        // httpUtils has to exist before the presenter is built, because the presenter receives it.
        httpUtils = new HttpUtils(this, rotateloading,viewList);
        iHttp = this;

        inputPresenter = new InputPresenter(this,
                rotateloading,viewList,httpUtils);

        // 初始化国家区号（111：新号码，112：旧号码）
        inputPresenter.initCountryCode(tvNewCode, 111);
        inputPresenter.initCountryCode(tvOldCode, 112);
        // 获取验证码倒计时
        inputPresenter.initCountDown(tvCode,tvNewCode,etNewPhone,null);

        tvKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Checks run in the order old phone, new phone, code. The first empty one shows
                // its error and stops, so with all three empty only the old-phone error appears.
                if (etOldPhone.getText().toString().equals("")){
                    ToastUtil.errorDialog(MineModifyPhoneActivity.this,
                            getString(R.string.Hint_Old_Phone));
                    return;
                }

                if (etNewPhone.getText().toString().equals("")){
                    ToastUtil.errorDialog(MineModifyPhoneActivity.this,
                            getString(R.string.Hint_New_Phone));
                    return;
                }

                if (etCode.getText().toString().equals("")){
                    // 提示输入验证码
                    ToastUtil.errorDialog(MineModifyPhoneActivity.this,
                            getString(R.string.error_input_sms));
                    return;
                }

                // Each number is sent with the area code read at tap time from its own label,
                // which onActivityResult may have changed.
                httpUtils.doRequest(HttpConfig.updatePhone(
                        inputPresenter.getCountryCode(tvOldCode),etOldPhone.getText().toString(),
                        inputPresenter.getCountryCode(tvNewCode),etNewPhone.getText().toString(),
                        etCode.getText().toString()
                ),null,iHttp);
            }
        });
    }

    @Override
    public void onSuccess(BaseBean baseBean, String type) {
        // 提交成功
        ToastUtil.success(getString(R.string.success_update));

        // Stores the field's current text at success time, without any area code.
        UserConfig.setPhone(MineModifyPhoneActivity.this,etNewPhone.getText().toString());// 保存最新的phone

        // The phone goes in the first constructor slot with null for the name. The profile screen
        // re-masks its phone row and leaves the contact row as it is.
        EventBus.getDefault().post(new UpdateInfoEvent(etNewPhone.getText().toString(),null));

        RxTool.delayToDo(500, new OnSimpleListener() {
            @Override
            public void doSomething() {
                RxActivityTool.finishActivity(MineModifyPhoneActivity.this);
            }
        });

    }

    @Override
    public void onFailure(Response<BaseBean> response, String type) {

    }

    /**
     * 接收onActivityResult()方法会传递过来的数据
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        要返回的数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 选择国家代码
        String countryCode = inputPresenter.countryCodeResult(requestCode,resultCode,data);

        switch (requestCode) {
            case 112:
                if (countryCode != null) {
                    tvOldCode.setText(countryCode);
                }
                break;
            case 111:
                if (countryCode != null) {
                    tvNewCode.setText(countryCode);
                }
                break;
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (httpUtils != null){
            httpUtils.detachView();
        }
        // Stops any countdown the presenter holds when the screen is destroyed.
        if (inputPresenter.getCountDownUtil() != null){
            inputPresenter.getCountDownUtil().cancel();
        }
    }


    @Override
    public int initLayout() {
        return R.layout.mine_modify_phone_activity;
    }

}

/*
 * Lets a user find a device either by typing its id or by opening the camera scan screen, and
 * hands lookup results to DevicePresenter. initView binds the views and click handlers. init then
 * builds HttpUtils with the loading view and the two action views, plus the presenter. A typed id
 * is sent as a DEVICE_INFO request, and both success and failure go to presenter.doResult together
 * with the typed id. On close the screen detaches HttpUtils and plays a slide-out animation.
 */
package com.lorvavan.lorvavan_ht.ui.device;

import android.Manifest;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.lzy.okgo.model.Response;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.DeviceInfoBean;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.lorvavan.lorvavan_ht.presenter.DevicePresenter;
import com.lorvavan.lorvavan_ht.ui.login.LoginPwdActivity;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxDeviceTool;
import com.vondear.rxtool.view.RxToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 设备绑定Activity
 */
public class DeviceBindActivity extends BaseActivity implements View.OnClickListener, HttpUtils.IHttp {

    private ImageButton ivVack;
    private EditText etId;
    private TextView tvFind;
    private ImageView ivScan;
    private LoadView rotateLoading;
    private HttpUtils httpUtils;
    private DevicePresenter presenter;


    @Override
    public void initView() {
        etId = (EditText) findViewById(R.id.et_id);
        tvFind = (TextView) findViewById(R.id.tv_find);
        ivScan = (ImageView) findViewById(R.id.iv_scan);
        rotateLoading = (LoadView) findViewById(R.id.rotateloading);
        ivVack = (ImageButton) findViewById(R.id.iv_back);
        tvFind.setOnClickListener(this);
        ivScan.setOnClickListener(this);
        ivVack.setOnClickListener(this);
    }


    @Override
    public void init(Bundle savedInstanceState) {
        // tvFind and ivScan come from initView, so they must already be bound when this list is
        // built; HttpUtils receives them together with the loading view.
        List<View> listView = new ArrayList<>();
        listView.add(tvFind);
        listView.add(ivScan);
        httpUtils = new HttpUtils(this, rotateLoading, listView);
        // Built with no scanner view and no callback, unlike the scan screen, which passes its
        // ZXingScannerView and itself.
        presenter = new DevicePresenter(this, null, null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                RxActivityTool.finishActivity(this);
                break;
            case R.id.iv_scan:
                // Scanning is allowed only after login; otherwise the login screen is opened and
                // this one is closed.
                if (!UserConfig.hasLogin(this)) {
                    RxActivityTool.skipActivity(this, LoginPwdActivity.class);
                    RxActivityTool.finishActivity(this);
                    return;
                }
                // The camera permission is requested only when it is missing. Either way the scan
                // screen opens with NORMAL_FROM, which makes it look up device info instead of
                // an equip id.
                if (!RxDeviceTool.checkPermission(this, Manifest.permission.CAMERA)) {
                    XXPermissions.with(this).permission(Manifest.permission.CAMERA).request(new OnPermissionCallback() {
                        @Override
                        public void onGranted(List<String> permissions, boolean allGranted) {
                            DeviceScanActivity.doIntent(DeviceBindActivity.this, DevicePresenter.NORMAL_FROM);
                        }

                        @Override
                        public void onDenied(List<String> permissions, boolean doNotAskAgain) {
                            RxToast.error(DeviceBindActivity.this, getString(R.string.error_no_permission));
                        }
                    });
                } else {
                    DeviceScanActivity.doIntent(this, DevicePresenter.NORMAL_FROM);
                }
                break;
            case R.id.tv_find:
                // Only an empty field is rejected; a value such as a single space passes and is
                // sent as the id.
                if (etId.getText().toString().equals("")) {
                    ToastUtil.errorDialog(this, getString(R.string.error_id));
                    return;
                }
                // The typed id goes in the first argument with the second left empty, the reverse
                // of the scan screen, which puts the scanned text second.
                httpUtils.doRequest(HttpConfig.getDeviceInfo(etId.getText().toString(), ""), "DEVICE_INFO", this);
                break;
        }
    }

    @Override
    public void onSuccess(BaseBean baseBean, String tag) {
        // Only DEVICE_INFO is handled; the data string is parsed into DeviceInfoBean and passed
        // with 0 and the typed id, where the scan screen passes 1.
        switch (tag) {
            case "DEVICE_INFO":
                DeviceInfoBean bean = JSON.parseObject(baseBean.getData(), DeviceInfoBean.class);
                presenter.doResult(null, 0, bean, etId.getText().toString());
                break;
        }
    }


    @Override
    public void onFailure(Response<BaseBean> response, String tag) {
        // Every failure, whatever its tag, goes to the presenter with the raw response and the id
        // still in the field.
        presenter.doResult(response, 0, null, etId.getText().toString());
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // httpUtils stays null only if init never ran, and detachView is skipped then.
        if (httpUtils != null) {
            httpUtils.detachView();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Called after super.finish so that closing uses these animations in place of the default
        // transition.
        overridePendingTransition(R.anim.slide_bottom_silent, R.anim.slide_bottom_out);
    }

    @Override
    public int initLayout() {
        return R.layout.device_bind_activity;
    }
}

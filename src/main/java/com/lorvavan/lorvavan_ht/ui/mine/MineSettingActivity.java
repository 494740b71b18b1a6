/*
 * Settings screen that sends each of its rows either to another screen or to a server request, and
 * handles the replies. init gives every row a click handler. The version row and the logout dialog
 * send requests through one shared HttpUtils and tag each request with a string. onSuccess then
 * dispatches on that same tag: a version reply opens an update dialog for Android entries, and a
 * logout reply clears the login state and restarts at the password login screen. init uses the
 * views found by initView, so it must run after initView.
 */
package com.lorvavan.lorvavan_ht.ui.mine;

import android.os.Bundle;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.lzy.okgo.model.Response;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.UpdateVersionBean;
import com.lorvavan.lorvavan_ht.custom.dialog.BaseDialog;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.lorvavan.lorvavan_ht.custom.view.SuperItemView;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.presenter.LoginPresenter;
import com.lorvavan.lorvavan_ht.ui.login.LoginPwdActivity;
import com.lorvavan.lorvavan_ht.utils.UpdateVersionUtil;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxActivityTool;

import java.util.List;

public class MineSettingActivity extends BaseActivity implements HttpUtils.IHttp {
    private TitleView titleView;
    private SuperItemView superSafe,superFeedback,superVersion,superAbout,superLogout;
    private LoadView rotateloading;
    private HttpUtils httpUtils;
    /**
     * Holds this activity as the request callback so the anonymous click handlers below can pass
     * it; inside those handlers, this would name the handler object instead.
     */
    private HttpUtils.IHttp iHttp;

    @Override
    public int initLayout() {
        return R.layout.mine_setting_activity;
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title_view);
        superSafe = findViewById(R.id.super_safe);
        superFeedback = findViewById(R.id.super_feedback);
        superVersion = findViewById(R.id.super_version);
        superAbout = findViewById(R.id.super_about);
        superLogout = findViewById(R.id.super_logout);
        rotateloading = findViewById(R.id.rotateloading);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        // rotateloading is only assigned in initView, so creating HttpUtils here needs initView to
        // have run first.
        httpUtils=new HttpUtils(this,rotateloading,null);
        iHttp = this;
        superSafe.setOnClickItem(new SuperItemView.IClick() {
            @Override
            public void onClick(View view) {
                RxActivityTool.skipActivity(MineSettingActivity.this, MineSafeActivity.class);
            }
        });

        superLogout.setOnClickItem(new SuperItemView.IClick() {
            @Override
            public void onClick(View view) {
                //退出登录
                new BaseDialog(MineSettingActivity.this, getResources().getString(R.string.Tip), getResources().getString(R.string.Logout_tip), getResources().getString(R.string.Confirm),getResources().getString(R.string.Cancel), 0, 0, false, new BaseDialog.IBaseDialog() {
                    @Override
                    public void clickLeft(View view) {
                        //退出登录
                        httpUtils.doRequest(HttpConfig.doLogOut(), "LOGOUT", iHttp);
                    }
                    @Override
                    public void clickRight(View view) {
                    }
                }).show();
            }
        });

        superAbout.setOnClickItem(new SuperItemView.IClick() {
            @Override
            public void onClick(View view) {
                RxActivityTool.skipActivity(MineSettingActivity.this,MineAboutActivity.class);
            }
        });

        superFeedback.setOnClickItem(new SuperItemView.IClick() {
            @Override
            public void onClick(View view) {
                RxActivityTool.skipActivity(MineSettingActivity.this,MineFeedBackActivity.class);
            }
        });

        superVersion.setOnClickItem(new SuperItemView.IClick() {
            @Override
            public void onClick(View view) {
                // The tag "UPDATE_VERSION" must match the case label in onSuccess exactly, or the
                // reply passes through the switch unhandled.
                httpUtils.doRequest(HttpConfig.updateVersion(), "UPDATE_VERSION", iHttp);
            }
        });

    }
    @Override
    public void onSuccess(BaseBean baseBean, String tag) {
        // Tags with no case here pass through with no action.
        switch (tag){
            case "UPDATE_VERSION":
                String json= baseBean.getData();
                // The data field holds JSON array text, which fastjson turns into one bean per
                // entry; a null result ends the handling here.
                List<UpdateVersionBean> beans = JSONArray.parseArray(json, UpdateVersionBean.class);
                if(beans==null){
                    return;
                }

                for(UpdateVersionBean vb : beans){
                    // The constant is on the left so a null type compares false instead of
                    // throwing; each matching entry opens its own dialog, so two Android entries
                    // give two dialogs.
                    if("android".equals(vb.getType())){
                        UpdateVersionUtil.showUpdateDialog(this,vb,true);
                    }
                }

                break;
            case "LOGOUT":
                //关闭登录
                LoginPresenter.setOutLogin();
                //跳转登录
                RxActivityTool.skipActivityAndFinishAll(this, LoginPwdActivity.class);
                break;
        }
    }
    @Override
    public void onFailure(Response<BaseBean> response, String tag) {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // httpUtils is only set in init, so it is still null if the activity is destroyed before
        // init has run.
        if(httpUtils!=null){
            httpUtils.detachView();
        }
    }
}

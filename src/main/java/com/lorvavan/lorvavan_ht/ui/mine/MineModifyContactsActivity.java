/*
 * Edit screen for the contact name. Tapping save checks that the field is non-empty and sends
 * HttpConfig.updateName through HttpUtils, with this activity as the callback. On success it
 * stores the name in UserConfig and posts an UpdateInfoEvent so the profile screen refreshes. It
 * then closes after 500 ms. onDestroy detaches HttpUtils.
 */
package com.lorvavan.lorvavan_ht.ui.mine;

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
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxTool;
import com.vondear.rxtool.interfaces.OnSimpleListener;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class MineModifyContactsActivity extends BaseActivity implements HttpUtils.IHttp{

    private TitleView titleView;
    private EditText etName;
    private TextView tvKeep;
    private LoadView rotateloading;
    /**
     * Holds just the save button, which is handed to HttpUtils together with the loading view.
     */
    private List<View> viewList = new ArrayList<>();
    private HttpUtils httpUtils;
    private HttpUtils.IHttp iHttp;

    @Override
    public void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        etName = (EditText) findViewById(R.id.et_name);
        tvKeep = (TextView) findViewById(R.id.tv_keep);
        rotateloading = (LoadView) findViewById(R.id.rotateloading);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        viewList.add(tvKeep);

        httpUtils = new HttpUtils(this, rotateloading, viewList);
        // Kept in a field because inside the anonymous click listener, this would refer to the
        // listener, not the activity.
        iHttp = this;
        tvKeep.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the exact empty string is rejected; a name made of spaces is sent as it is.
                if (etName.getText().toString().equals("")){
                    // 提示请输入联系人
                    ToastUtil.errorDialog(MineModifyContactsActivity.this,
                            getString(R.string.error_input_name));
                    return;
                }

                httpUtils.doRequest(HttpConfig.updateName(etName.getText().toString()),null,iHttp);

            }
        });

    }

    @Override
    public void onSuccess(BaseBean baseBean, String type) {
        // 提交成功
        ToastUtil.success(getString(R.string.success_update));

        // Reads the field again at success time rather than reusing the value that was sent. Text
        // edited while the request was pending is what gets stored and broadcast.
        UserConfig.setNickName(MineModifyContactsActivity.this,etName.getText().toString());// 保存最新的name

        // The name goes in the second constructor slot with null first. The profile handler skips
        // null fields, so only its contact row changes.
        EventBus.getDefault().post(new UpdateInfoEvent(null,etName.getText().toString()));

        RxTool.delayToDo(500, new OnSimpleListener() {
            @Override
            public void doSomething() {
                RxActivityTool.finishActivity(MineModifyContactsActivity.this);
            }
        });

    }

    @Override
    public void onFailure(Response<BaseBean> response, String type) {

    }

    @Override
    public int initLayout() {
        return R.layout.mine_modify_contacts_activity;
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // httpUtils is assigned only in init, hence the null check.
        if (httpUtils != null){
            httpUtils.detachView();
        }

    }
}

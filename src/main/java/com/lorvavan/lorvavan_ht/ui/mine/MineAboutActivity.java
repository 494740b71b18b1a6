/*
 * Shows the installed app's version name. initView looks up the label, and init then fills it, so
 * init depends on that field already being set. The text comes from the Version_ format string
 * with RxAppTool's version name put in.
 */
package com.lorvavan.lorvavan_ht.ui.mine;

import android.os.Bundle;
import android.widget.TextView;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.vondear.rxtool.RxAppTool;

public class MineAboutActivity extends BaseActivity {

    TextView tvVersion;

    @Override
    public void initView() {
        tvVersion = (TextView)findViewById(R.id.tv_version);
    }

    @Override
    public void init(Bundle savedInstanceState) {

        tvVersion.setText(String.format(
                getString(R.string.Version_),RxAppTool.getAppVersionName(this)));
    }

    @Override
    public int initLayout() {
        return R.layout.mine_about_activity;
    }
}

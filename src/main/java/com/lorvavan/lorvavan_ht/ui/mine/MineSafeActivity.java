/*
 * Security settings screen with a single row. initView binds the reset-password item, and init
 * makes a tap on it open MineResetPwdActivity.
 */
package com.lorvavan.lorvavan_ht.ui.mine;

import android.os.Bundle;
import android.view.View;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.custom.view.SuperItemView;
import com.vondear.rxtool.RxActivityTool;

public class MineSafeActivity extends BaseActivity {

    private SuperItemView superResetPwd;

    @Override
    public void initView() {
        superResetPwd = (SuperItemView) findViewById(R.id.super_reset_pwd);
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // SuperItemView takes its own IClick callback through setOnClickItem rather than a plain
        // View click listener.
        superResetPwd.setOnClickItem(new SuperItemView.IClick() {
            @Override
            public void onClick(View v) {
                RxActivityTool.skipActivity(MineSafeActivity.this,MineResetPwdActivity.class);
            }
        });

    }

    @Override
    public int initLayout() {
        return R.layout.mine_safe_activity;
    }
}

/*
 * Profile screen that lists the account name, commission rate, contact name and masked phone. The
 * contact and phone rows open their edit screens. init registers with EventBus and onDestroy
 * unregisters, so the UpdateInfoEvent handler can refresh rows when an edit screen posts a change
 * while this screen is alive. Phone numbers pass through getStarMobile at start-up and on every
 * update, so the row always shows the masked form.
 */
package com.lorvavan.lorvavan_ht.ui.mine;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.bean.event.UpdateInfoEvent;
import com.lorvavan.lorvavan_ht.custom.view.SuperItemView;
import com.lorvavan.lorvavan_ht.utils.PriceUtils;
import com.vondear.rxtool.RxActivityTool;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MineInfoActivity extends BaseActivity {

    private SuperItemView superAccount;
    private SuperItemView superContacts;
    private SuperItemView superPhone;
    private SuperItemView superDivided;

    @Override
    public void initView() {
        superAccount = (SuperItemView) findViewById(R.id.super_account);
        superContacts = (SuperItemView) findViewById(R.id.super_contacts);
        superPhone = (SuperItemView) findViewById(R.id.super_phone);
        superDivided = (SuperItemView) findViewById(R.id.super_divided);
    }

    @Override
    public void init(Bundle savedInstanceState) {

        // Registering needs the @Subscribe method below. Without the matching unregister in
        // onDestroy, the bus would keep holding this activity.
        EventBus.getDefault().register(this);// 注册

        superAccount.setTopLeftText(UserConfig.getName(this));
        String  relativeRate = UserConfig.getRelativeRate(this);
        PriceUtils priceUtils = new PriceUtils(this);
        // The stored rate string goes through PriceUtils.formatPrice with false and then gets a
        // percent sign appended. This row has no click handler.
        superDivided.setTopLeftText(priceUtils.formatPrice(relativeRate,false) + "%");

        superContacts.setTopLeftText(UserConfig.getNickName(this));
        superContacts.setOnClickItem(new SuperItemView.IClick() {
            @Override
            public void onClick(View view) {
                RxActivityTool.skipActivity(MineInfoActivity.this,MineModifyContactsActivity.class);
            }
        });

        superPhone.setTopLeftText(getStarMobile(UserConfig.getPhone(this)));

        superPhone.setOnClickItem(new SuperItemView.IClick() {
            @Override
            public void onClick(View view) {

                RxActivityTool.skipActivity(MineInfoActivity.this,MineModifyPhoneActivity.class);

            }
        });
    }

    /**
     *
     * 功能描述:手机号用*代替
     */
    public static String getStarMobile(String mobile) {
        // Null or "" gives "". For 10 or more characters the first 3 are kept and everything from
        // index 7 on is appended: "13812345678" becomes "138****5678".
        if (TextUtils.isEmpty(mobile)) {
            return "";
        } else {
            int countNum = mobile.length();
            String starMobile;
            // Each branch keeps a head and a tail and stars the middle. 9 chars "123456789" gives
            // "123***789", 8 gives "12****78", 7 gives "12***67", and 6 gives "12**56". Five or
            // fewer characters come back unchanged.
            if(countNum >= 10){
                starMobile = mobile.subSequence(0,3) + "****"
                        + mobile.subSequence(7,countNum);
            }else if(countNum == 9){
                starMobile = mobile.subSequence(0,3) + "***"
                        + mobile.subSequence(6,countNum);
            }else if(countNum == 8){
                starMobile = mobile.subSequence(0,2) + "****"
                        + mobile.subSequence(6,countNum);
            }else if (countNum == 7){
                starMobile = mobile.subSequence(0,2) + "***"
                        + mobile.subSequence(5,countNum);
            }else if (countNum == 6){
                starMobile = mobile.subSequence(0,2) + "**"
                        + mobile.subSequence(4,countNum);
            }else{
                starMobile = mobile;
            }
            return starMobile;
        }
    }

    /**
     * 修改信息之后的事件传递
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void UpdateInfoEvent(UpdateInfoEvent event){
        // Null or empty fields are skipped, so an event that carries only one changed value leaves
        // the other row as it is.
        if (event.getName() != null && !event.getName().equals("")){
            // 账户名发生了改变
            superContacts.setTopLeftText(event.getName());
        }

        if (event.getPhone() != null && !event.getPhone().equals("")){
            // 手机号发生了改变
            superPhone.setTopLeftText(getStarMobile(event.getPhone()));
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);// 解绑
    }

    @Override
    public int initLayout() {
        return R.layout.mine_info_activity;
    }

}

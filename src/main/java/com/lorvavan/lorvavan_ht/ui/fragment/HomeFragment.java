/*
 * Shows the home screen: an account card with the balance and three counts, and a four-column grid
 * of menu entries. init sends two requests through httpUtils, and the replies come back to
 * onSuccess, which tells them apart by tag ("USER_INFO" or "app_middle_menu"). The balance starts
 * masked, and the ivShow button toggles it through isShow and setBalance. A GoHomeEvent from
 * EventBus asks for the user info again. The EventBus registration made in init is undone in
 * onDestroy.
 */
package com.lorvavan.lorvavan_ht.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.google.gson.reflect.TypeToken;
import com.litao.android.lib.Utils.GridSpacingItemDecoration;
import com.lzy.okgo.model.Response;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.adapter.HomeMenuAdapter;
import com.lorvavan.lorvavan_ht.base.BaseApplication;
import com.lorvavan.lorvavan_ht.base.BaseFragment;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.HomeMenuBean;
import com.lorvavan.lorvavan_ht.bean.UserInfoBean;
import com.lorvavan.lorvavan_ht.bean.event.GoHomeEvent;
import com.lorvavan.lorvavan_ht.custom.dialog.LanguageDialog;
import com.lorvavan.lorvavan_ht.custom.view.ItemView;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.presenter.HomePresenter;
import com.lorvavan.lorvavan_ht.presenter.LoginPresenter;
import com.lorvavan.lorvavan_ht.utils.GsonUtils;
import com.lorvavan.lorvavan_ht.utils.PriceUtils;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxSPTool;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, HttpUtils.IHttp {
    private TextView hintAccount, tvBalance, tvFranchisee, tvMerchants, tvDevices, hintFranchisee, hintMerchants, hintDevicesNum, line0, tCard;
    private NestedScrollView scrollView;
    private CardView cardView;
    /**
     * Starts false, so the balance is masked. Each tap on ivShow flips it, and a new USER_INFO
     * reply reads it again so a refreshed balance keeps the current visibility.
     */
    private boolean isShow = false;
    private ImageButton ivShow;
    private TitleView titleView;
    private LanguageDialog languageDialog;
    /**
     * Holds the balance string from the last USER_INFO reply. It stays "0.00" until the first
     * reply, so revealing the balance before then shows that value formatted.
     */
    private String balance = "0.00";
    private PriceUtils priceUtils;
    private ImageView ivCardShadows;
    private int height = 0;
    private ConstraintLayout clFranchisee, clMerchants, clDevicesNum;
    private RecyclerView rvMenu;
    /**
     * The same list instance is given to HomeMenuAdapter. It is changed in place and the adapter
     * is notified; the list itself is never replaced.
     */
    private List<HomeMenuBean> menus = new ArrayList<>();
    private HomeMenuAdapter homeMenuAdapter;
    private HomePresenter homePresenter;
    private HttpUtils httpUtils;
    private ItemView itemCoupons;
    @Override
    protected int initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.home_fragment;
    }

    @Override
    protected void initView(View view) {
        titleView = view.findViewById(R.id.title_view);
        hintAccount = view.findViewById(R.id.hint_account);
        tvBalance = view.findViewById(R.id.tv_balance);
        ivShow = view.findViewById(R.id.iv_show);
        tvFranchisee = view.findViewById(R.id.tv_franchisee);
        tvMerchants = view.findViewById(R.id.tv_merchants);
        tvDevices = view.findViewById(R.id.tv_devices);
        line0 = view.findViewById(R.id.line0);
        hintFranchisee = view.findViewById(R.id.hint_franchisee);
        hintMerchants = view.findViewById(R.id.hint_merchants);
        hintDevicesNum = view.findViewById(R.id.hint_devices_num);
        clFranchisee = view.findViewById(R.id.cl_franchisee);
        clMerchants = view.findViewById(R.id.cl_merchants);
        clDevicesNum = view.findViewById(R.id.cl_devices_num);
        scrollView = view.findViewById(R.id.scroll_view);
        cardView = view.findViewById(R.id.card);
        tCard = view.findViewById(R.id.t_card);
        ivCardShadows = view.findViewById(R.id.iv_card_shadows);
        rvMenu = view.findViewById(R.id.rv_menu);
        ivShow.setOnClickListener(this);
    }

    @Override
    protected void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pairs with the unregister in onDestroy. Without it, GoHomeEvent would never be delivered
        // to this fragment.
        EventBus.getDefault().register(this);
        priceUtils = new PriceUtils(activity);
        httpUtils = new HttpUtils(activity,null,null);
        homePresenter = new HomePresenter(activity);
        // The mask matches isShow starting as false, before any balance has arrived.
        tvBalance.setText("******");
        // Both replies arrive in onSuccess under their own tag. httpUtils must already be built
        // above, because these calls use it.
        getUserInfo();
        appMiddleMenu();

        // The language key saved in RxSPTool preferences is turned by homePresenter into the label
        // shown on the left of the title.
        String key = RxSPTool.getString(activity, BaseApplication.LANGUAGE);
        titleView.setLeftTitle(homePresenter.getLanguage(key));
        titleView.setClickLeftTitleLister(new TitleView.IClickLeftTitle() {
            @Override
            public void click(View v) {
                // The dialog is built once and then reused. The listener below is attached again
                // on every click and replaces the previous one.
                if(languageDialog == null){
                    languageDialog = new LanguageDialog(activity, 2);
                }
                languageDialog.setClickItemLister(new LanguageDialog.IClickLanguage() {
                    @Override
                    public void clickLanguage(String key) {
                        titleView.setLeftTitle(homePresenter.getLanguage(key));
                    }
                });
                languageDialog.showDialog();

            }
        });
        
        // The adapter wraps the menus field itself. Like the rest of init, this relies on initView
        // having already found rvMenu and the other views.
        homeMenuAdapter = new HomeMenuAdapter(getContext(), menus);
        rvMenu.setLayoutManager(new GridLayoutManager(getContext(), 4));
        rvMenu.setAdapter(homeMenuAdapter);
        rvMenu.addItemDecoration(new GridSpacingItemDecoration(4, 4, true));
    }
    private void getUserInfo(){
        httpUtils.doRequest(HttpConfig.getUserInfo(), "USER_INFO",this);
    }
    private void appMiddleMenu(){
        httpUtils.doRequest(HttpConfig.app_middle_menu(), "app_middle_menu",this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_show:
                // Example: the first tap turns isShow from false to true and shows the formatted
                // balance; a second tap masks it again.
                isShow = !isShow;
                setBalance(isShow);
                break;
        }
    }

    @Override
    public void onSuccess(BaseBean body, String tag) {
        switch (tag){
            case "USER_INFO":
                // fastjson parses the payload string into a wrapper, and the wrapper's getData()
                // holds every field used below.
                UserInfoBean userInfoBean = JSON.parseObject(body.getData(), UserInfoBean.class);
                UserInfoBean.InfoData infoData = userInfoBean.getData();

                LoginPresenter.setUserInfoConfig(userInfoBean);
                // Account_Balance is a format string that receives the account currency.
                hintAccount.setText(String.format(getString(R.string.Account_Balance), infoData.getCurrency()));
                // Each count is turned into a string with "" + before it is formatted. The balance
                // goes through the same formatter with false instead of true.
                tvFranchisee.setText(priceUtils.formatPrice(""+infoData.getAgent_count(), true));
                tvMerchants.setText( priceUtils.formatPrice(""+infoData.getMerchant_count(), true));
                tvDevices.setText(priceUtils.formatPrice(""+infoData.getDevice_count(), true));

                balance = infoData.getBalance();
                // Applies the current visibility again, so the new balance is masked or shown to
                // match isShow.
                setBalance(isShow);

                UserInfoBean.InfoData.TopMenus topMenus = infoData.getTopMenus();
                showTopMenu(topMenus);
                break;
            case "app_middle_menu":
                // Gson parses the payload into a list. Clearing first makes each reply replace the
                // grid instead of adding to it, and a null or empty result leaves the grid empty.
                List<HomeMenuBean> homeMenuBeans = GsonUtils.gson.fromJson(body.getData(),new TypeToken<ArrayList<HomeMenuBean>>(){}.getType());
                menus.clear();
                if (homeMenuBeans != null && homeMenuBeans.size() > 0){
                    menus.addAll(homeMenuBeans);
                }
                // The adapter is assigned in init after the request has been sent, so this check
                // covers the case where it is still null.
                if (homeMenuAdapter != null){
                    homeMenuAdapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onFailure(Response<BaseBean> response, String tag) {

    }

    /**
     * A flag equal to 0 hides its part of the card, and the card and its shadow are hidden only
     * when all four flags are 0. Nothing here sets a view back to VISIBLE, so a later reply with a
     * flag of 1 leaves that view hidden. A null topMenus changes nothing.
     */
    private void showTopMenu(UserInfoBean.InfoData.TopMenus topMenus) {
        if(topMenus==null){
            return;
        }
        if(topMenus.getShow_balance()==0){
            hintAccount.setVisibility(View.GONE);
            ivShow.setVisibility(View.GONE);
            tvBalance.setVisibility(View.GONE);
            line0.setVisibility(View.GONE);
        }
        if(topMenus.getShow_franchisee_count()==0){
            clFranchisee.setVisibility(View.GONE);
        }
        if(topMenus.getShow_merchant_count()==0){
            clMerchants.setVisibility(View.GONE);
        }
        if(topMenus.getShow_device_count()==0){
            clDevicesNum.setVisibility(View.GONE);
        }
        if(topMenus.getShow_balance()==0
                && topMenus.getShow_franchisee_count()==0
                && topMenus.getShow_merchant_count()==0
                && topMenus.getShow_device_count()==0){
            cardView.setVisibility(View.GONE);
            ivCardShadows.setVisibility(View.GONE);
        }

    }

    /**
     * Delivered on the main thread. It only asks for user info again, and the reply then refreshes
     * the texts, the balance and the top-menu flags through onSuccess.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void GoHomeEvent(GoHomeEvent event) {
        getUserInfo();
    }

    /**
     * The hidden state always shows six asterisks, whatever the balance is.
     */
    private void setBalance(boolean show) {
        if (!show) {
            ivShow.setImageResource(R.mipmap.home_pic_invisible);
            tvBalance.setText("******");
        } else {
            ivShow.setImageResource(R.mipmap.home_pic_visible);
            tvBalance.setText(priceUtils.formatPrice(balance, false));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before init has created httpUtils.
        if(httpUtils != null){
            httpUtils.detachView();
        }
        EventBus.getDefault().unregister(this);
    }
}

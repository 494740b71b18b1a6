/*
 * Shows a home screen with the user's balance and accumulated earnings, both masked until their
 * eye buttons are tapped, plus a language picker in the title bar and an order list. init sets up
 * the helpers, requests user info once, and wires RefreshUtil so that a pull re-requests user info
 * and the order list starts from page 1. onSuccess stores balance and profit as strings and
 * re-applies the current show/hide state. The eye buttons only flip flags and redraw from the
 * stored strings, without a new request.
 */
package com.lorvavan.lorvavan_ht.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.scwang.smart.refresh.layout.SmartRefreshLayout;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.adapter.OrderListAdapter;
import com.lorvavan.lorvavan_ht.base.BaseApplication;
import com.lorvavan.lorvavan_ht.base.BaseFragment;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.OrderListBean;
import com.lorvavan.lorvavan_ht.bean.UserInfoBean;
import com.lorvavan.lorvavan_ht.custom.dialog.LanguageDialog;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.presenter.HomePresenter;
import com.lorvavan.lorvavan_ht.presenter.LoginPresenter;
import com.lorvavan.lorvavan_ht.utils.PriceUtils;
import com.lorvavan.lorvavan_ht.utils.RefreshUtil;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxSPTool;

import java.util.List;

public class Home2Fragment extends BaseFragment implements View.OnClickListener, HttpUtils.IHttp {

    private TitleView titleView;
    private TextView tvBalance;
    private TextView tvEarnings;
    private ImageButton ivAccountShow;
    private ImageButton ivEarningsShow;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private HomePresenter homePresenter;
    private RefreshUtil refreshUtil;
    private TextView hintAccount;
    private TextView hintEarnings;
    private PriceUtils priceUtils;
    private HttpUtils httpUtils;
    /**
     * Both start false, so the figures open masked; only the eye buttons flip them, and a refresh
     * never resets them.
     */
    private boolean isAccountShow = false;//账户余额是否显示
    private boolean isEarningsShow = false;//累计收益是否显示
    /**
     * Last values from the user-info response, kept as strings so an eye tap can show them without
     * a request; "0.00" is shown if the user taps before the first response.
     */
    private String balance = "0.00";//账户余额
    private String profit = "0.00";//累计收益

    private LanguageDialog languageDialog;

    @Override
    protected int initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.home2_fragment;
    }

    @Override
    protected void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        priceUtils = new PriceUtils(activity);//货币工具
        httpUtils = new HttpUtils(activity, null, null);

        homePresenter = new HomePresenter(activity);
        // Masks both figures before any data arrives, matching the false flags.
        tvBalance.setText("******");
        tvEarnings.setText("******");

        getUserInfo();
        // The title's left text shows the saved language, read via RxSPTool under
        // BaseApplication.LANGUAGE and turned into display text by HomePresenter.
        titleView.setLeftTitle(homePresenter.getLanguage(RxSPTool.getString(activity, BaseApplication.LANGUAGE)));
        titleView.setClickLeftTitleLister(new TitleView.IClickLeftTitle() {
            @Override
            public void click(View clickTextView) {
                // The dialog is created once and reused; its listener is set on each tap, and a
                // chosen language updates the title text.
                if (languageDialog == null) {
                    languageDialog = new LanguageDialog(activity, 2);
                }
                languageDialog.setClickItemLister(new LanguageDialog.IClickLanguage() {
                    @Override
                    public void clickLanguage(String language) {
                        titleView.setLeftTitle(homePresenter.getLanguage(language));
                    }
                });
                languageDialog.showDialog();
            }
        });

        refreshUtil = new RefreshUtil<>(activity, refreshLayout, null);
        // A pull calls getUserInfo, so balance and earnings are fetched again along with the list;
        // doLoad does nothing.
        refreshUtil.setIDoRefresh(new RefreshUtil.IDoRefresh() {
            @Override
            public void doRefresh() {
                getUserInfo();
            }

            @Override
            public void doLoad() {
            }
        });
        // Refresh always asks for page 1 and load uses RefreshUtil's current page; each response's
        // data is parsed as OrderListBean and its inner list returned, and needLoad receives
        // false.
        refreshUtil.setIRefresh(new OrderListAdapter(activity, refreshUtil.getList()), new RefreshUtil.IRefresh() {
            @Override
            public Request refreshRequest() {
                return HttpConfig.getOrderList(1);
            }

            @Override
            public Request loadRequest() {
                return HttpConfig.getOrderList(refreshUtil.getPage());
            }

            @Override
            public List list(BaseBean bean) {
                return JSON.parseObject(bean.getData(), OrderListBean.class).getData();
            }
        }).setVerticalManager(recyclerView, 0).needLoad(false);
    }

    //获取用户信息
    private void getUserInfo() {
        // Tagged USER_INFO so onSuccess can tell this response apart; the same call serves the
        // first load and every pull.
        httpUtils.doRequest(HttpConfig.getUserInfo(), "USER_INFO", this);
    }

    @Override
    protected void initView(View rootView) {
        titleView = (TitleView) rootView.findViewById(R.id.title_view);
        tvBalance = (TextView) rootView.findViewById(R.id.tv_balance);
        tvEarnings = (TextView) rootView.findViewById(R.id.tv_earnings);
        ivAccountShow = (ImageButton) rootView.findViewById(R.id.iv_account_show);
        ivEarningsShow = (ImageButton) rootView.findViewById(R.id.iv_earnings_show);
        refreshLayout = (SmartRefreshLayout) rootView.findViewById(R.id.refreshLayout);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        hintAccount = (TextView) rootView.findViewById(R.id.hint_account);
        hintEarnings = (TextView) rootView.findViewById(R.id.hint_earnings);

        ivAccountShow.setOnClickListener(this);
        ivEarningsShow.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_account_show:
                // Each tap inverts the flag and redraws only that figure.
                isAccountShow = !isAccountShow;
                setBalance(isAccountShow);
                break;
            case R.id.iv_earnings_show:
                isEarningsShow = !isEarningsShow;
                setEarnings(isEarningsShow);
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(BaseBean bean, String tag) {
        // Only the USER_INFO tag is handled; any other tag is ignored.
        switch (tag) {
            case "USER_INFO"://获取用户信息
                UserInfoBean info = JSON.parseObject(bean.getData(), UserInfoBean.class);
                UserInfoBean.InfoData data = info.getData();
                // Saves the fetched info through LoginPresenter, then puts the response's currency
                // into both hint labels.
                LoginPresenter.setUserInfoConfig(info);
                hintAccount.setText(String.format(getString(R.string.Balance_X), data.getCurrency()));
                hintEarnings.setText(String.format(getString(R.string.Accumulated_Earnings_X), data.getCurrency()));

                balance = data.getBalance();
                profit = data.getProfit();
                // Redraws with the current flags rather than forcing them on, so a masked figure
                // stays masked after a refresh.
                setEarnings(isEarningsShow);
                setBalance(isAccountShow);
                break;
        }
    }

    @Override
    public void onFailure(Response<BaseBean> response, String tag) {

    }

    //累计收益
    private void setEarnings(boolean isEye) {
        // Hidden shows the closed-eye icon and six asterisks; shown formats the stored profit
        // string with formatPrice's flag set to false.
        if (!isEye) {
            ivEarningsShow.setImageResource(R.mipmap.home_pic_invisible);
            tvEarnings.setText("******");
        } else {
            ivEarningsShow.setImageResource(R.mipmap.home_pic_visible);
            tvEarnings.setText(priceUtils.formatPrice(profit, false));
        }
    }

    //账户余额
    private void setBalance(boolean isEye) {
        // Same show/hide logic as setEarnings, applied to the balance string and the account eye
        // button.
        if (!isEye) {
            ivAccountShow.setImageResource(R.mipmap.home_pic_invisible);
            tvBalance.setText("******");
        } else {
            ivAccountShow.setImageResource(R.mipmap.home_pic_visible);
            tvBalance.setText(priceUtils.formatPrice(balance, false));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (httpUtils != null) {
            // Detaches the HTTP helper on destroy; the null check covers destruction before init.
            httpUtils.detachView();
        }
    }
}

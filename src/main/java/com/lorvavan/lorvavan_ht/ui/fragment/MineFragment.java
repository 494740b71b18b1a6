/*
 * Shows the profile page. The name, nickname and avatar come from UserConfig. Tapping the settings
 * item opens MineSettingActivity, and tapping the card opens MineInfoActivity. A menu list is
 * fetched once in init and shown as a vertical list, and the reply is handled in onSuccess under
 * the tag "app_mine_menu". onDestroy detaches httpUtils.
 */
package com.lorvavan.lorvavan_ht.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.Response;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.adapter.MineMenuAdapter;
import com.lorvavan.lorvavan_ht.base.BaseFragment;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.bean.HomeMenuBean;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.lorvavan.lorvavan_ht.custom.view.SuperItemView;
import com.lorvavan.lorvavan_ht.ui.mine.MineInfoActivity;
import com.lorvavan.lorvavan_ht.ui.mine.MineSettingActivity;
import com.lorvavan.lorvavan_ht.utils.GsonUtils;
import com.lorvavan.lorvavan_ht.utils.http.HttpConfig;
import com.lorvavan.lorvavan_ht.utils.http.HttpUtils;
import com.vondear.rxtool.RxActivityTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的页面
 */
public class MineFragment extends BaseFragment implements HttpUtils.IHttp {
    private TextView tvName, tvId;
    private ImageView ivHeader;
    private SuperItemView superSetting;
    private LoadView rotateloading;
    private CardView card;
    private RecyclerView rvMine;
    private List<HomeMenuBean> mineLists = new ArrayList<>();
    private MineMenuAdapter adapter;
    private HttpUtils httpUtils;
    private HttpUtils.IHttp iHttp;

    @Override
    protected void initView(View view) {
        tvName = view.findViewById(R.id.tv_name);
        ivHeader = view.findViewById(R.id.iv_header);
        tvId = view.findViewById(R.id.tv_id);
        superSetting = view.findViewById(R.id.super_setting);
        rotateloading = view.findViewById(R.id.rotateloading);
        card = view.findViewById(R.id.card);
        rvMine = view.findViewById(R.id.rv_mine);
    }

    @Override
    protected void init(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The rotateloading view is passed to HttpUtils here, while HomeFragment passes null in
        // that position.
        httpUtils = new HttpUtils(activity, rotateloading, null);
        iHttp = this;
        tvName.setText(UserConfig.getName(activity));
        // User_id is a format string, and it is filled with the nickname from UserConfig.
        tvId.setText(String.format(getString(R.string.User_id), UserConfig.getNickName(activity)));

        // Loads the stored header image with a circle crop. If that load fails, the bundled logo2
        // is loaded in its place.
        Glide.with(this).load(UserConfig.getHeader(activity))
                .error(Glide.with(this).load(R.mipmap.logo2)).apply(RequestOptions.circleCropTransform()).into(ivHeader);

        superSetting.setOnClickItem(new SuperItemView.IClick() {
            @Override
            public void onClick(View view) {
                RxActivityTool.skipActivity(activity, MineSettingActivity.class);
            }
        });

        card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RxActivityTool.skipActivity(activity, MineInfoActivity.class);
            }
        });
        // The request is sent before the adapter exists, which is why onSuccess checks the adapter
        // for null.
        appMineMenu();
        rvMine.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter wraps mineLists itself, so changing that list in place and calling
        // notifyDataSetChanged refreshes the view.
        adapter = new MineMenuAdapter(getContext(), mineLists);
        rvMine.setAdapter(adapter);
    }

    private void appMineMenu(){
        httpUtils.doRequest(HttpConfig.appMineMenu(), "app_mine_menu",this);
    }
    @Override
    protected int initLayout(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return R.layout.mine_fragment;
    }

    @Override
    public void onSuccess(BaseBean body, String tag) {
        switch (tag){
            case "app_mine_menu":
                List<HomeMenuBean> homeMenuBeans = GsonUtils.gson.fromJson(body.getData(),new TypeToken<ArrayList<HomeMenuBean>>(){}.getType());
                // Clearing first makes each reply replace the list. A null result from Gson leaves
                // the list empty, and so does an empty array.
                mineLists.clear();
                if (homeMenuBeans != null){
                    mineLists.addAll(homeMenuBeans);
                }
                if (adapter != null){
                    adapter.notifyDataSetChanged();
                }
                break;
        }
    }

    @Override
    public void onFailure(Response<BaseBean> response, String tag) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a destroy that happens before init has built httpUtils.
        if(httpUtils != null){
            httpUtils.detachView();
        }
    }
}

/*
 * Lists the selectable server environments and lets a tap switch the app to a different host. On
 * each bind an entry is marked checked only when its value equals Config.CURRENT_HOST_URL, so the
 * highlight follows that shared static field rather than any stored flag. A tap on a different
 * entry runs four steps in order: it writes the new host into Config, persists it through
 * UserConfig.setEnv, logs the user out through LoginPresenter, and opens LoginPwdActivity after
 * finishing every other activity.
 */
package com.lorvavan.lorvavan_ht.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.adapter.base.BaseRecyclerAdapter;
import com.lorvavan.lorvavan_ht.adapter.base.BaseRecyclerViewHolder;
import com.lorvavan.lorvavan_ht.base.Config;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.bean.EnvironmentBean;
import com.lorvavan.lorvavan_ht.presenter.LoginPresenter;
import com.lorvavan.lorvavan_ht.ui.login.LoginPwdActivity;
import com.vondear.rxtool.RxActivityTool;

import java.util.List;

/**
 * 环境选择
 */
public class EnvAdapter extends BaseRecyclerAdapter<EnvironmentBean> {
    public EnvAdapter(Context context, List<EnvironmentBean> list) {
        super(context, list);
    }

    @Override
    public void onBindViewHolder(BaseRecyclerViewHolder holder, final EnvironmentBean environmentBean, int position) {
        TextView tvEnvName = holder.findViewById(R.id.tv_name);
        tvEnvName.setText(environmentBean.getName());

        // The checked flag is recomputed from the current host on every bind, so any value set
        // elsewhere is overwritten. getValue() must not be null here or equals throws.
        if (environmentBean.getValue().equals(Config.CURRENT_HOST_URL)) {
            environmentBean.setChecked(true);
        } else {
            environmentBean.setChecked(false);
        }
        if (environmentBean.isChecked()) {
            tvEnvName.setTextColor(ContextCompat.getColor(getContext(), R.color.black97));
        } else {
            tvEnvName.setTextColor(ContextCompat.getColor(getContext(), R.color.black26));
        }

        if (holder.itemView != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the environment that is already active does nothing, so there is no
                    // logout and no restart.
                    if (Config.CURRENT_HOST_URL.equals(environmentBean.getValue())) {
                        return;
                    }
                    Config.CURRENT_HOST_URL = environmentBean.getValue();
                    UserConfig.setEnv(getContext(), Config.CURRENT_HOST_URL);
                    LoginPresenter.setOutLogin();
                    RxActivityTool.skipActivityAndFinishAll(getContext(), LoginPwdActivity.class);
                }
            });

        }

    }

    @Override
    public int getItemLayoutId() {
        return R.layout.item_environment_layout;
    }
}

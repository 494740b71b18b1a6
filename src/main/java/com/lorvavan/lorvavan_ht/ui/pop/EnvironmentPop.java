/*
 * Bottom sheet popup that lists two fixed server environments, each with a display name and base
 * URL, in a RecyclerView, plus a cancel button. The constructor sets the content layout and then
 * fills the list, and onViewCreated builds the adapter over that list. The popup slides up from
 * the bottom when shown and back down when dismissed.
 */
package com.lorvavan.lorvavan_ht.ui.pop;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.adapter.EnvAdapter;
import com.lorvavan.lorvavan_ht.bean.EnvironmentBean;

import java.util.ArrayList;

import razerdp.basepopup.BasePopupWindow;
import razerdp.util.animation.AnimationHelper;
import razerdp.util.animation.TranslationConfig;

public class EnvironmentPop extends BasePopupWindow {
    EnvAdapter adapter;
    /**
     * Created with the object, so it is non-null even if onViewCreated runs inside setContentView
     * before initData has added entries.
     */
    ArrayList<EnvironmentBean> envs = new ArrayList<>();

    public EnvironmentPop(Context context) {
        super(context);
        setContentView(createPopupById(R.layout.environment_pop));
        initData();
    }

    @Override
    public void onViewCreated(View contentView) {
        super.onViewCreated(contentView);
        RecyclerView rvLayout = contentView.findViewById(R.id.rv_layout);
        TextView tvCancel = contentView.findViewById(R.id.tv_cancel);

        adapter = new EnvAdapter(getContext(), envs);
        rvLayout.setLayoutManager(new LinearLayoutManager(contentView.getContext()));
        rvLayout.setAdapter(adapter);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel only closes the popup and passes nothing back.
                dismiss();
            }
        });
    }

    void initData() {
        // Each entry passes false as its third value; the first is labelled as production and the
        // second as test.
        envs.add(new EnvironmentBean("生产环境", "https://admin.service.example", false));
        envs.add(new EnvironmentBean("测试环境", "https://beta-admin.service.example", false));
    }

    @Override
    protected Animation onCreateShowAnimation(int w, int h) {
        return translationFromBottom();
    }

    @Override
    protected Animation onCreateDismissAnimation(int w, int h) {
        return translationToBottom();
    }

    Animation translationFromBottom() {
        return translation(TranslationConfig.FROM_BOTTOM);
    }

    /**
     * Both animations go through this method; only the TranslationConfig passed in sets the
     * direction.
     */
    Animation translation(TranslationConfig config) {
        return AnimationHelper.asAnimation()
                .withTranslation(config)
                .toShow();
    }

    Animation translationToBottom() {
        return translation(TranslationConfig.TO_BOTTOM);
    }
}

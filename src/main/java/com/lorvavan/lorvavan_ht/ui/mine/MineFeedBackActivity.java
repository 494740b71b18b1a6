/*
 * Feedback form built on the photo-picking base class. initView binds the title bar, description
 * box, photo list and loading view. init attaches the submit handler to the title bar's right-hand
 * action. Submitting checks only that the description is non-empty. After a 500 ms delay it shows
 * a success toast and closes the screen.
 */
package com.lorvavan.lorvavan_ht.ui.mine;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.custom.photo.BasePhotoActivity;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.vondear.rxtool.RxActivityTool;
import com.vondear.rxtool.RxTool;
import com.vondear.rxtool.interfaces.OnSimpleListener;

/**
 * Feedback screen. Photo picking comes from BasePhotoActivity, with the limit given by getMaxNum.
 */
public class MineFeedBackActivity extends BasePhotoActivity {

    private TitleView titleView;
    private EditText etDescription;
    private RecyclerView recyclerView;
    private LoadView rotateloading;

    @Override
    public void initView() {
        titleView = (TitleView) findViewById(R.id.title_view);
        etDescription = (EditText) findViewById(R.id.et_description);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        rotateloading = (LoadView) findViewById(R.id.rotateloading);
    }

    @Override
    public void init(Bundle savedInstanceState) {

        titleView.setClickRightTitleLister(new TitleView.IClickRightTitle() {
            @Override
            public void click(View view) {
                // The check is an exact comparison with the empty string, so a description made
                // only of spaces passes and goes on to the success path.
                if (etDescription.getText().toString().equals("")){
                    // 提示输入问题描述
                    ToastUtil.errorDialog(MineFeedBackActivity.this,
                            getString(R.string.error_input_description));
                    return;
                }
                // The 500 ms delay comes before both the toast and the finish, so the screen stays
                // open briefly after a valid submit.
                RxTool.delayToDo(500, new OnSimpleListener() {
                    @Override
                    public void doSomething() {
                        ToastUtil.success(getString(R.string.success_submit));
                        RxActivityTool.finishActivity(MineFeedBackActivity.this);
                    }
                });


            }
        });

    }

    @Override
    protected int getMaxNum() {
        // Three is the picture cap for this form.
        return 3;
    }

    @Override
    public int initLayout() {
        return R.layout.mine_feedback_activity;
    }

}

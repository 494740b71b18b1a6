/*
 * Supports the login screens. It stores or clears the login and profile values in UserConfig,
 * checks phone and password input before a login, and manages the language picker in the title
 * bar. The language names come from BasePresenter.getLanguage. When the picker is used with from
 * 1, the chosen code is also posted as a ChangeLanguageEvent on the default EventBus. setOutLogin
 * signs out by running both save methods with null.
 */
package com.lorvavan.lorvavan_ht.presenter;

import android.app.Activity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseApplication;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.bean.LoginBean;
import com.lorvavan.lorvavan_ht.bean.UserInfoBean;
import com.lorvavan.lorvavan_ht.bean.event.ChangeLanguageEvent;
import com.lorvavan.lorvavan_ht.custom.dialog.LanguageDialog;
import com.lorvavan.lorvavan_ht.custom.view.TitleView;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.vondear.rxtool.RxKeyboardTool;
import com.vondear.rxtool.RxSPTool;

import org.greenrobot.eventbus.EventBus;

public class LoginPresenter extends BasePresenter {
    /**
     * Created on the first title click and reused afterwards, so later clicks only replace its
     * item listener.
     */
    private LanguageDialog languageDialog;

    public LoginPresenter(Activity activity) {
        super(activity);
    }

    /**
     * 保存登陆模块的缓存
     */
    public static void setLoginConfig(LoginBean loginBean) {
        // A null bean means logged out: the login flag becomes false, every string value becomes
        // "" and the user type becomes -1. One method therefore both saves and clears the session.
        UserConfig.setLogin(BaseApplication.getApplication(), loginBean != null);
        UserConfig.setToken(BaseApplication.getApplication(), loginBean == null ? "" : loginBean.getAccess_token());
        UserConfig.setTokenType(BaseApplication.getApplication(), loginBean == null ? "" : loginBean.getToken_type());
        UserConfig.setAccountId(BaseApplication.getApplication(), loginBean == null ? "" : loginBean.getAccountId());
        UserConfig.setUserPwd(BaseApplication.getApplication(), loginBean == null ? "" : loginBean.getPwd());
        UserConfig.setUserType(BaseApplication.getApplication(), loginBean == null ? -1 : loginBean.getMerchant_type());
        UserConfig.setSessionId(BaseApplication.getApplication(), loginBean == null ? "" : loginBean.getSession_id());
        UserConfig.setUserId(BaseApplication.getApplication(), loginBean == null ? "" : loginBean.getUser_id());
    }

    /**
     * 保存用户信息的缓存
     */
    public static void setUserInfoConfig(UserInfoBean userInfoBean) {
        // A null bean writes "" to each field. A non-null bean must have non-null data, because
        // getData() is read for every value.
        UserConfig.setPhone(BaseApplication.getApplication(), userInfoBean == null ? "" : userInfoBean.getData().getTel());
        UserConfig.setNickName(BaseApplication.getApplication(), userInfoBean == null ? "" : userInfoBean.getData().getNickname());
        UserConfig.setRelativeRate(BaseApplication.getApplication(), userInfoBean == null ? "" : userInfoBean.getData().getRelative_rate());
        UserConfig.setCurrency(BaseApplication.getApplication(), userInfoBean == null ? "" : userInfoBean.getData().getCurrency());
        UserConfig.setHeader(BaseApplication.getApplication(), userInfoBean == null ? "" : userInfoBean.getData().getImage());
        UserConfig.setName(BaseApplication.getApplication(), userInfoBean == null ? "" : userInfoBean.getData().getName());
    }

    public static void setOutLogin() {
        // Running both cache methods with null leaves the login flag false and every stored string
        // empty.
        LoginPresenter.setLoginConfig(null);
        LoginPresenter.setUserInfoConfig(null);
    }

    /**
     * Checks in order and stops at the first failure, showing one error dialog: empty phone, then
     * empty password, then a password under six characters. "12345" fails the last check and
     * "123456" passes; there is no upper length limit.
     */
    public boolean isDoLogin(String phone, String pwd) {
        if (phone.isEmpty()) {
            ToastUtil.errorDialog(activity, activity.getString(R.string.failure_input_account));
            return false;
        } else if (pwd.isEmpty()) {
            ToastUtil.errorDialog(activity, activity.getString(R.string.failure_input_empty_pwd));
            return false;
        } else if (pwd.length() < 6) {
            ToastUtil.errorDialog(activity, activity.getString(R.string.failure_input_12_pwd));
            return false;
        }
        return true;
    }

    public void setLanguage(final TitleView titleView, final int from) {

        // The title first shows the language saved under BaseApplication.LANGUAGE. Any code that
        // getLanguage does not know is shown as English.
        setTitleView(titleView, RxSPTool.getString(activity, BaseApplication.LANGUAGE));

        titleView.setClickRightTitleLister(new TitleView.IClickRightTitle() {
            @Override
            public void click(View view) {
                if (languageDialog == null) {
                    languageDialog = new LanguageDialog(activity, from);
                }
                // The listener is set again on every click. It relabels the title with the picked
                // language and, only when from is 1, posts a ChangeLanguageEvent.
                languageDialog.setClickItemLister(new LanguageDialog.IClickLanguage() {
                    @Override
                    public void clickLanguage(String lan) {
                        //update titleview
                        setTitleView(titleView, lan);

                        if (from == 1) {
                            EventBus.getDefault().post(new ChangeLanguageEvent(lan));
                        }
                    }
                });
                languageDialog.showDialog();
            }
        });
    }

    public void setTitleView(TitleView titleView, String lan) {
        titleView.setRightTitle(getLanguage(lan));
    }

    /**
     * The delete icon starts hidden and, after every text change, is shown only while the field
     * holds text.
     */
    public void setPhoneET(EditText telET, final ImageView ivDelete) {
        ivDelete.setVisibility(View.INVISIBLE);

        telET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() == 0) {
                    ivDelete.setVisibility(View.INVISIBLE);
                } else {
                    ivDelete.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public interface IActionDone {
        void actionDone(String phone, String pwd);
    }

    /**
     * Pressing Done checks and sends what the phone and pwd fields hold at that moment.
     */
    public void setActionDone(final EditText editText, final TextView phoneET, final TextView pwdET, final IActionDone iActionDone) {
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Done action is consumed; for other actions false is returned and
                // default handling continues. The keyboard is hidden before the check. iActionDone
                // runs only when isDoLogin passes, so a failed check stops at its error dialog.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    RxKeyboardTool.hideSoftInput(activity, editText);
                    String phone = phoneET.getText().toString(), pwd = pwdET.getText().toString();
                    if (isDoLogin(phone, pwd)) {
                        iActionDone.actionDone(phone, pwd);
                    }
                    return true;
                }
                return false;
            }
        });
    }
}

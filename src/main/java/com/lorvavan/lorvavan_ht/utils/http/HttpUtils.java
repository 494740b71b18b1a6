/*
 * Runs requests built by HttpConfig through one shared pipeline tied to an activity. doRequest and
 * doRequestNoLoad differ only in whether the stored loading view is passed on; both log the
 * request, add headers from Config, LanguageUtils and UserConfig, then execute it with an
 * HttpCallback that parses into BaseBean. The reply's ec field decides the outcome: 200 goes to
 * IHttp.onSuccess, 401 tells the activity the user info has expired, and anything else shows an
 * error dialog and goes to IHttp.onFailure. Once detachView drops the activity, no dialog, toast
 * or network-error callback is produced.
 */
package com.lorvavan.lorvavan_ht.utils.http;

import android.view.View;

import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lorvavan.lorvavan_ht.R;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.base.Config;
import com.lorvavan.lorvavan_ht.base.UserConfig;
import com.lorvavan.lorvavan_ht.bean.BaseBean;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.lorvavan.lorvavan_ht.utils.FastJsonUtil;
import com.lorvavan.lorvavan_ht.utils.LanguageUtils;
import com.lorvavan.lorvavan_ht.utils.ToastUtil;
import com.vondear.rxtool.RxLogTool;

import java.util.List;

public class HttpUtils {
    private LoadView rotateLoading;
    private BaseActivity activity;
    private List<View> viewList;

    public HttpUtils(BaseActivity activity, LoadView rotateLoading, List<View> viewList) {
        this.activity = activity;
        this.rotateLoading = rotateLoading;
        this.viewList = viewList;
    }

    /**
     * Requests already running still stop their loading view, since each HttpCallback kept its own
     * reference, but the reply handling below reads this field and skips its toasts and dialogs.
     */
    public void detachView() {
        if (activity != null) {
            activity = null;
        }
    }

    public void doRequest(Request request, String httpKey, final IHttp iHttp) {
        requerst(request, httpKey, iHttp, rotateLoading);
    }

    /**
     * Passes a null loading view, yet the activity's startLoading and stopLoading are still called
     * with it and the view list.
     */
    public void doRequestNoLoad(Request request, String httpKey, final IHttp iHttp) {
        requerst(request, httpKey, iHttp, null);
    }

    private void requerst(Request request, final String from, final HttpUtils.IHttp iHttp, LoadView loadView) {
        RxLogTool.i("url:" + request.getUrl());
        RxLogTool.i("params:" + request.getParams().keySet());
        setConfig(request);
        request.execute(new HttpCallback<BaseBean>(activity, loadView, viewList, new TypeReference<BaseBean>() {
        }) {

            @Override
            public void onSuccess(Response<BaseBean> response) {
                boolean delivered = false;
                try {
                    RxLogTool.i("---response.code()---:" + response.code());
                    RxLogTool.i("---response.body()---:" + response.body());
                    RxLogTool.i("---response.message()---:" + response.message());
                    RxLogTool.i("---response.isSuccessful()---:" + response.isSuccessful());
                    FastJsonUtil.logToJsonString(from, response.body());

                    // If convertResponse returned null, body() is null and this throws, landing in
                    // the catch: the user sees the generic error toast and the listener gets
                    // onFailure.
                    int ec = response.body().getEc();
                    switch (ec) {
                        case 200:
                            RxLogTool.i("------200------:" + from);
                            delivered = true;
                            iHttp.onSuccess(response.body(), from);
                            break;
                        // A 401 calls neither onSuccess nor onFailure, so a listener waiting on
                        // this reply hears nothing back.
                        case 401:
                            RxLogTool.i("------401------:" + from);
                            if (activity != null) {
                                activity.expiredUserInfo();
                            }
                            break;
                        default:
                            // A null key still gets the dialog; DEVICE_INFO and DEVICE_EQUIP_ID
                            // errors stay silent (the scanner shows its own).
                            if (from == null || !(from.equals(HttpConfig.DEVICE_INFO) || from.equals(HttpConfig.DEVICE_EQUIP_ID))) {
                                if (activity != null) {
                                    ToastUtil.errorDialog(activity, response.body().getEm());
                                }
                            }
                            delivered = true;
                            iHttp.onFailure(response, from);
                            break;

                    }
                } catch (Exception e) {
                    if (activity != null) {
                        ToastUtil.error(activity.getString(R.string.error));
                    }
                    RxLogTool.i("Exception:" + e.toString());
                    // A reply already handed to the listener is not reported to it again as a failure.
                    if (!delivered) {
                        iHttp.onFailure(response, from);
                    }
                }
            }

            @Override
            public void onError(Response<BaseBean> response) {
                // super.onError stops the loading view; the listener is told only while an
                // activity is still attached.
                super.onError(response);
                FastJsonUtil.logToJsonString(from, response.body());
                if (activity != null) {
                    ToastUtil.error(activity.getString(R.string.error_network));
                    iHttp.onFailure(response, from);
                }
            }
        });
    }

    /**
     * Sets headers in place on the request. Authorization is added when either the token or the
     * token type is non-empty, as the type and the token joined by one space: with type Bearer and
     * token abc it reads Bearer abc, and with an empty type and token abc it reads " abc".
     */
    private Request setConfig(Request request) {
        RxLogTool.d(Config.getAgent());
        request.headers("User-Agent", Config.getAgent());
        request.headers("Accept", "application/json");
        request.headers("Content-Type", "application/json");
        request.headers("lang", LanguageUtils.getLangToBack(activity));
        request.headers("session-id", UserConfig.getSessionId(activity));
        request.headers("user-id", UserConfig.getUserId(activity));
        if (!(UserConfig.getToken(activity) == null || UserConfig.getToken(activity).equals(""))
                || !(UserConfig.getTokenType(activity) == null || UserConfig.getTokenType(activity).equals(""))) {
            RxLogTool.i("Authorization:" + UserConfig.getTokenType(activity));
            request.headers("Authorization", UserConfig.getTokenType(activity) + " " + UserConfig.getToken(activity));
        }
        return request;
    }

    /**
     * Listener for finished requests; from is the key passed to doRequest, letting one listener
     * serve several HttpConfig requests.
     */
    public interface IHttp {
        void onSuccess(BaseBean baseBean, String from);

        void onFailure(Response<BaseBean> response, String from);
    }

}

/*
 * Bridges OkGo request callbacks to the activity's loading indicator and turns the raw HTTP body
 * into a typed object. onStart asks the activity to start the loading view for the given views,
 * and onFinish and onError ask it to stop; with no activity both steps are skipped.
 * convertResponse reads the whole body as text and parses it with fastjson into the type held by
 * the TypeReference. It returns null instead of throwing when reading or parsing fails, so
 * subclasses must cope with a null body in onSuccess.
 */
package com.lorvavan.lorvavan_ht.utils.http;

import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;
import com.lorvavan.lorvavan_ht.base.BaseActivity;
import com.lorvavan.lorvavan_ht.custom.view.LoadView;
import com.vondear.rxtool.RxLogTool;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import okhttp3.ResponseBody;

public abstract class HttpCallback<T> extends AbsCallback<T> {
    private LoadView rotateLoading;
    private BaseActivity activity;
    /**
     * Carries the full generic type so fastjson can build a T at runtime despite erasure.
     */
    private TypeReference<T> type;
    private List<View> viewList = null;
    private boolean needStopLoad = true;

    public HttpCallback(BaseActivity baseActivity, LoadView rotateLoading, List<View> viewList, TypeReference<T> type) {
        this.type = type;
        this.activity = baseActivity;
        this.rotateLoading = rotateLoading;
        this.viewList = viewList;
    }

    @Override
    public void onStart(Request<T, ? extends Request> request) {
        super.onStart(request);
        if (activity != null) {
            activity.startLoading(rotateLoading, viewList);
        }
    }

    @Override
    public void onFinish() {
        if (activity != null) {
            if (needStopLoad) {
                activity.stopLoading(rotateLoading, viewList);
            }
        }
    }

    @Override
    public void onError(Response<T> response) {
        super.onError(response);
        if (activity != null) {
            if (needStopLoad) {
                activity.stopLoading(rotateLoading, viewList);
            }
        }
    }

    @Override
    public T convertResponse(okhttp3.Response response) throws Throwable {
        RxLogTool.i("bodyInfo1:" + String.valueOf(response.isSuccessful()));
        String info = "";
        try {
            ResponseBody body = response.body();
            RxLogTool.i("bodyInfo1:" + body.toString());
            info = inputStream2String(body.byteStream());
            body.close();
            RxLogTool.i("bodyInfo2:" + info);
            // A null body or malformed JSON ends in the catch below, so the caller gets null
            // rather than an exception.
            return JSON.parseObject(info, type);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private String inputStream2String(InputStream inputStream) throws IOException {
        ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // Copies in 4096-byte chunks until read returns -1 at end of stream.
        for (int n; (n = inputStream.read(b)) != -1; ) {
            outputStream.write(b, 0, n);
        }
        // decode once so multi-byte characters split across reads stay intact
        return outputStream.toString();
    }
}

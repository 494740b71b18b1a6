// Stand-in for OkGo's AbsCallback (com.lzy.okgo): not the real library; only what this app calls.
package com.lzy.okgo.callback;

import android.util.Log;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

/**
 * Callback of Request.execute. All on* methods run on the main thread, in this order: onStart
 * (before the request is sent), then onSuccess or onError, then onFinish. convertResponse runs
 * on OkHttp's worker thread; if it returns, onSuccess gets the value whatever the HTTP status;
 * if it throws, onError gets the exception.
 */
public abstract class AbsCallback<T> {

    public void onStart(Request<T, ? extends Request> request) {
    }

    public abstract void onSuccess(Response<T> response);

    public void onError(Response<T> response) {
        Throwable e = response.getException();
        Log.w("OkGo", "request failed", e);
    }

    public void onFinish() {
    }

    public abstract T convertResponse(okhttp3.Response response) throws Throwable;
}

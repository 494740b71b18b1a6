// Stand-in for OkGo (com.lzy.okgo): not the real library; only what this app calls, on OkHttp.
package com.lzy.okgo;

import android.app.Application;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.request.base.Request;

import okhttp3.OkHttpClient;

/**
 * Holds the shared OkHttpClient and common headers, and starts requests.
 * The request factories return raw Requests so callers can chain and execute with any callback type.
 */
public class OkGo {
    private static final OkGo INSTANCE = new OkGo();

    private OkHttpClient okHttpClient;
    private final HttpHeaders commonHeaders = new HttpHeaders();

    private OkGo() {
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    public static Request get(String url) {
        return new Request("GET", url);
    }

    public static Request post(String url) {
        return new Request("POST", url);
    }

    public static Request patch(String url) {
        return new Request("PATCH", url);
    }

    public OkGo init(Application app) {
        return this;
    }

    public OkGo setOkHttpClient(OkHttpClient client) {
        okHttpClient = client;
        return this;
    }

    public synchronized OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new OkHttpClient();
        }
        return okHttpClient;
    }

    /** Ignored: NO_CACHE is the one mode, so nothing is cached. */
    public OkGo setCacheMode(CacheMode cacheMode) {
        return this;
    }

    /** Ignored: nothing is cached. */
    public OkGo setCacheTime(long cacheTime) {
        return this;
    }

    /** Ignored: a request is sent once (the app sets 0 retries). */
    public OkGo setRetryCount(int retryCount) {
        return this;
    }

    /** Added to every request; a header of the same name set on a request wins. */
    public OkGo addCommonHeaders(HttpHeaders headers) {
        commonHeaders.put(headers);
        return this;
    }

    public HttpHeaders getCommonHeaders() {
        return commonHeaders;
    }
}

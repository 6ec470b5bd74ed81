// Stand-in for OkGo (com.lzy.okgo, an HTTP client not served by any registry): the global client
// settings that MyApp.initOKGo sets (timeouts, cache, retries, cookies, common headers and
// parameters). The app sends no request through it.
package com.lzy.okgo;

import android.content.Context;

import com.lzy.okgo.cache.CacheMode;
import com.lzy.okgo.cookie.store.PersistentCookieStore;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.HttpParams;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OkGo {
    private static final OkGo INSTANCE = new OkGo();
    private static Context sContext;

    private long connectTimeout;
    private long readTimeout;
    private long writeTimeout;
    private CacheMode cacheMode = CacheMode.NO_CACHE;
    private long cacheTime;
    private int retryCount;
    private PersistentCookieStore cookieStore;
    private final HttpHeaders commonHeaders = new HttpHeaders();
    private final HttpParams commonParams = new HttpParams();

    private OkGo() {
    }

    public static void init(Context context) {
        sContext = context != null ? context.getApplicationContext() : null;
    }

    public static OkGo getInstance() {
        return INSTANCE;
    }

    /** Sets the level of the client's log, named tag. */
    public OkGo debug(String tag, Level level, boolean isLogException) {
        Logger.getLogger(tag).setLevel(level);
        return this;
    }

    public OkGo setConnectTimeout(long ms) {
        connectTimeout = ms;
        return this;
    }

    public OkGo setReadTimeOut(long ms) {
        readTimeout = ms;
        return this;
    }

    public OkGo setWriteTimeOut(long ms) {
        writeTimeout = ms;
        return this;
    }

    public OkGo setCacheMode(CacheMode mode) {
        cacheMode = mode;
        return this;
    }

    public OkGo setCacheTime(long ms) {
        cacheTime = ms;
        return this;
    }

    public OkGo setRetryCount(int count) {
        retryCount = Math.max(0, count);
        return this;
    }

    public OkGo setCookieStore(PersistentCookieStore store) {
        cookieStore = store;
        return this;
    }

    /** No certificates given: the platform's trusted certificates are used. */
    public OkGo setCertificates() {
        return this;
    }

    public OkGo addCommonHeaders(HttpHeaders headers) {
        if (headers != null) {
            commonHeaders.headersMap.putAll(headers.headersMap);
        }
        return this;
    }

    public OkGo addCommonParams(HttpParams params) {
        if (params != null) {
            commonParams.urlParamsMap.putAll(params.urlParamsMap);
        }
        return this;
    }
}

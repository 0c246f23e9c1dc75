package com.velvafen.app.access.interceptor;

import android.text.TextUtils;

import com.velvafen.app.access.ResponseWatchUtil;
import com.velvafen.app.access.util.ArrayUtils;
import com.velvafen.app.access.util.DataUtils;
import com.velvafen.app.access.util.StringUtil;
import com.velvafen.app.access.watcher.ResponseConfig;
import com.velvafen.app.access.watcher.ResponseHelper;

import java.io.IOException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 记录被监控路径请求的状态码和耗时
 */
public class ResponseInterceptor implements Interceptor {

    private static final ResponseInterceptor instance = new ResponseInterceptor();

    public static ResponseInterceptor getInstance() {
        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        long startTime = System.nanoTime();
        Request originalRequest = chain.request();
        String uri = originalRequest.url().url().getPath();
        // Only paths listed in ResponseConfig.WATCHED_PATHS are timed, and only once
        // ResponseWatchUtil.isAlreadyStart is set; every other request passes straight through.
        if (ResponseWatchUtil.isAlreadyStart && isMatchFilterUrl(uri)) {
            String host = originalRequest.url().host();
            Response response;
            try {
                response = chain.proceed(originalRequest);

            } catch (Exception e) {
                // Exceptions of a type not checked below are recorded with an empty code, which
                // addWatchedData then drops, so only these four kinds are recorded.
                String errorCode = "";
                // The checks run in sequence, so a later match overwrites an earlier one for an
                // exception that is more than one of these types.
                if (e instanceof InterruptedIOException) {
                    errorCode = "TimeoutException";
                }
                if (e instanceof UnknownHostException) {
                    errorCode = "UnknownHostException";
                }
                if (e instanceof SSLException) {
                    errorCode = "SSLException";
                }
                if (e instanceof ConnectException) {
                    errorCode = "ConnectException";
                }
                if (!StringUtil.isEmpty(host)) {
                    long endTime = System.nanoTime();
                    // For example, 1,500,000,000 ns elapsed becomes 1500 ms; a call under 1 ms
                    // gives 0 and addWatchedData skips it.
                    long costTime = TimeUnit.NANOSECONDS.toMillis((endTime - startTime));
                    ResponseHelper.getInstance().addWatchedData(host, uri, errorCode, costTime);
                }
                // The exception is rethrown after recording so the caller still sees the failure.
                throw e;
            }
            if (!StringUtil.isEmpty(host)) {
                long endTime = System.nanoTime();
                long costTime = TimeUnit.NANOSECONDS.toMillis((endTime - startTime));
                String code = String.valueOf(response.code());
                // Only 200 responses are sampled out by the discard ratio; every other status is
                // always recorded.
                if ("200".equals(code) && DataUtils.isDiscardData()) {
                    return response;
                }
                if (!TextUtils.isEmpty(code) && !"0".equals(code)) {
                    ResponseHelper.getInstance().addWatchedData(host, uri, code, costTime);
                }
            }
            return response;
        }
        return chain.proceed(originalRequest);
    }

    /**
     * Matching is exact on the path after a trailing slash is appended to both sides, so "/a/b"
     * and "/a/b/" match, but a prefix or a query does not.
     */
    private boolean isMatchFilterUrl(String url) {
        if (!url.endsWith("/")) {
            url = url + "/";
        }
        List<String> paths = ResponseConfig.WATCHED_PATHS;
        if (ArrayUtils.isEmpty(paths)) {
            return false;
        }
        for (String temp : paths) {
            if (!temp.endsWith("/")) {
                temp = temp + "/";
            }
            if (temp.equals(url)) {
                return true;
            }
        }
        return false;
    }

}

/*
 * Times requests whose URL path exactly matches an entry of ResponseConfig.WATCHED_PATHS and
 * reports each one to ResponseHelper.addWatchedData as domain, path, status and elapsed
 * milliseconds. Other requests pass straight through. A failed call is recorded with a status
 * naming its exception type, and the exception is then rethrown, so callers see the same failure
 * they would see without this interceptor.
 */
package com.velvafen.response.watcher.interceptor;

import android.text.TextUtils;

import com.velvafen.response.watcher.util.ArrayUtils;
import com.velvafen.response.watcher.util.StringUtil;
import com.velvafen.response.watcher.watcher.ResponseConfig;
import com.velvafen.response.watcher.watcher.ResponseHelper;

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
 * 拦截指定路径的请求 Response
 */
public class ResponseInterceptor implements Interceptor {

    private static final ResponseInterceptor instance = new ResponseInterceptor();

    public static ResponseInterceptor getInstance() {
        return instance;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The start time is taken before proceeding, so the measurement covers everything further
        // down the chain, including the network round trip.
        long t1 = System.nanoTime();
        Request request = chain.request();
        String path = request.url().url().getPath();
        if (!isMatchFilterUrl(path)) {
            return chain.proceed(request);
        } else {
            //需要响应时间的接口
            String status = "";
            String domain = request.url().host();

            Response response;
            try {
                response = chain.proceed(request);
            } catch (Exception e) {
                //返回码变成自定义的
                if (e instanceof InterruptedIOException) {
                    status = "TimeoutException";
                }
                if (e instanceof UnknownHostException) {
                    status = "UnknownHostException";
                }
                if (e instanceof SSLException) {
                    status = "SSLException";
                }
                if (e instanceof ConnectException) {
                    status = "ConnectException";
                }
                if (!StringUtil.isEmpty(domain)) {
                    long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t1);
                    ResponseHelper.getInstance().addWatchedData(domain, path, status, ms);
                }
                throw e;
            }
            if (!StringUtil.isEmpty(domain)) {
                long ms = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - t1);
                // On success the status is the HTTP code as text, for example 200 or 404.
                status = String.valueOf(response.code());
                if (!TextUtils.isEmpty(status) && !"0".equals(status)) {
                    ResponseHelper.getInstance().addWatchedData(domain, path, status, ms);
                }
            }
            return response;
        }
    }

    private boolean isMatchFilterUrl(String url) {
        List<String> filterPaths = ResponseConfig.WATCHED_PATHS;
        if (ArrayUtils.isEmpty(filterPaths)) {
            return false;
        }
        for (String filterPath : filterPaths) {
            // The match is exact and case-sensitive: /api/user does not match /api/user/, and the
            // query string plays no part because getPath excludes it.
            if (filterPath.equals(url)) {
                return true;
            }
        }
        return false;
    }
}

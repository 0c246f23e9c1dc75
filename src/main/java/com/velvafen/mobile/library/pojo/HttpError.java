/*
 * Per-URI failure record with an exponential backoff window, kept in a static HashMap. put records
 * or refreshes a failure and doubles its window. isInErrorTime reports whether the last failure is
 * still inside that window. fakeRequestAndThrowRetrofitError replays the stored error, and remove
 * forgets the URI.
 */
package com.velvafen.mobile.library.pojo;

import com.pelbeza.commons.tools.DevUtil;

import java.util.HashMap;
import java.util.Map;

import retrofit.RetrofitError;

public class HttpError {
    private static final Map<String, HttpError> errorMap = new HashMap<>();
    private String uri;
    private RetrofitError retrofitError;
    public static final String TAG = "HttpError";
    private long time;
    /**
     * Starts at 1000 ms, but put doubles it even on the first record, so the first window is 2000
     * ms.
     */
    private int errorDelayTime = 1000;
    public static final int MAX_ERROR_DELAY_TIME = 32000;

    public HttpError(String uri, RetrofitError retrofitError) {
        this.uri = uri;
        this.retrofitError = retrofitError;
        this.time = System.currentTimeMillis();
    }

    public String getUri() {
        return uri;
    }

    public static void remove(String uri) {
        errorMap.remove(uri);
    }

    public static HttpError get(String uri) {
        return errorMap.get(uri);
    }

    public RetrofitError getRetrofitError() {
        return retrofitError;
    }

    /**
     * Doubling goes 2000, 4000, 8000, 16000, 32000, and then stops, because 32000 is not below the
     * cap.
     */
    public void increaseErrorDelayTime() {
        if (errorDelayTime < MAX_ERROR_DELAY_TIME) {
            errorDelayTime *= 2;
        }
    }

    public boolean isInErrorTime() {
        DevUtil.d(TAG, "isInErrorTime time diff=" + (System.currentTimeMillis() - time) + " errorDelayTime=" + errorDelayTime);
        // The window is inclusive and measured from the most recent put, not from the first
        // failure.
        return System.currentTimeMillis() - time <= errorDelayTime;
    }

    /**
     * Only the first RetrofitError stored for a URI is kept. Later calls refresh the time and
     * widen the window but do not replace the error.
     */
    public static void put(String uri, RetrofitError retrofitError) {
        HttpError httpError = errorMap.get(uri);
        if (httpError == null) {
            httpError = new HttpError(uri, retrofitError);
            errorMap.put(uri, httpError);
        }
        httpError.time = System.currentTimeMillis();
        httpError.increaseErrorDelayTime();
    }

    /**
     * Waits 2 s before rethrowing the stored error. An interrupt is printed and the throw still
     * happens.
     */
    public void fakeRequestAndThrowRetrofitError() {
            try {
                Thread.sleep(2 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        DevUtil.d(TAG, "errorDelayTime=" + errorDelayTime + " throw retrofitError=" + retrofitError);
        throw retrofitError;
    }
}

package com.velvafen.mobile.library.network;

import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Drops a request while the same one (method and URL) is still in flight, so a double tap sends
 * it once.
 */
public class DebounceInterceptor implements Interceptor {

    private static final Set<String> running = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String key = request.method() + " " + request.url();
        if (!running.add(key)) {
            throw new IOException("重复请求: " + key);
        }
        try {
            return chain.proceed(request);
        } finally {
            running.remove(key);
        }
    }
}

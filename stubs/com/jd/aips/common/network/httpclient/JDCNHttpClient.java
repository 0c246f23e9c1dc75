package com.jd.aips.common.network.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Stand-in for the AIPS SDK's HTTP client (not served): sends a request with HttpURLConnection, retrying it the
 * request's retry count; a request that reaches nothing answers code -1 with the error as its message.
 */
public class JDCNHttpClient {

    private static final AtomicInteger SEQ = new AtomicInteger();

    public static JDCNHttpClient getNetworkClient(int type) {
        return new JDCNHttpClient();
    }

    public JDCNHttpResponse startRequestSync(JDCNHttpCaller.NetworkRequest request) {
        JDCNHttpResponse response = null;
        for (int i = 0; i <= request.retryCount && (response == null || response.code() < 0); i++) {
            response = send(request);
        }
        return response;
    }

    /** Sends on a new thread; the callback gets the body of a 2xx answer, else the error. */
    public int startRequest(final JDCNHttpCaller.NetworkRequest request, final INetworkCallback callback) {
        final int seq = SEQ.incrementAndGet();
        new Thread(new Runnable() {
            @Override
            public void run() {
                JDCNHttpResponse response = startRequestSync(request);
                if (response.success()) {
                    callback.networkResponse(seq, response.body());
                } else {
                    callback.networkError(seq, response.code(), response.message());
                }
            }
        }, "aips.http").start();
        return seq;
    }

    private static JDCNHttpResponse send(JDCNHttpCaller.NetworkRequest request) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(request.url).openConnection();
            try {
                conn.setConnectTimeout(request.connectionTimeout);
                conn.setReadTimeout(request.readTimeout);
                for (Map.Entry<String, String> header : request.headers.entrySet()) {
                    conn.setRequestProperty(header.getKey(), header.getValue());
                }
                if (request.post) {
                    conn.setRequestMethod("POST");
                    conn.setDoOutput(true);
                    try (OutputStream out = conn.getOutputStream()) {
                        if (request.postContent != null) {
                            out.write(request.postContent.getBytes(StandardCharsets.UTF_8));
                        }
                    }
                }
                int code = conn.getResponseCode();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
                if (in != null) {
                    try (InputStream stream = in) {
                        byte[] buf = new byte[4096];
                        for (int n; (n = stream.read(buf)) > 0; ) {
                            body.write(buf, 0, n);
                        }
                    }
                }
                return new JDCNHttpResponse(code, conn.getResponseMessage(), body.toString("UTF-8"));
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return new JDCNHttpResponse(-1, String.valueOf(e.getMessage()), null);
        }
    }
}

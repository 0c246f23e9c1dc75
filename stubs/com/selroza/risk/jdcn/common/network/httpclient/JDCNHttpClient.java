package com.selroza.risk.jdcn.common.network.httpclient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Map;

/**
 * Stand-in for the JDCN risk SDK's HTTP client (not served): sends a `JDCNHttpCaller.NetworkRequest` with
 * HttpURLConnection and answers its status and body. The client type that callers pass is kept, nothing else
 * depends on it.
 */
public class JDCNHttpClient {
    private final int type;

    private JDCNHttpClient(int type) {
        this.type = type;
    }

    public static JDCNHttpClient getNetworkClient(int type) {
        return new JDCNHttpClient(type);
    }

    public JDCNHttpResponse startRequestSync(JDCNHttpCaller.NetworkRequest request) throws IOException {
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
            InputStream in = code < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                try (InputStream stream = in) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = stream.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                }
            }
            return new JDCNHttpResponse(code, body.toString("UTF-8"));
        } finally {
            conn.disconnect();
        }
    }
}

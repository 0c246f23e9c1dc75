package risk.sdk.core.net;

import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the risk SDK's HTTP client (not in the first commit, served by no registry): posts JSON with
 * HttpURLConnection and answers the body of a 200, else the SDK's "ERR0R_" markers that `RiskRequester` checks.
 */
public final class HttpClient {
    public static String post(String url, String data, int connectTimeout, int readTimeout) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(data)) {
            return "ERR0R_FAIL_ERROR_PARAM";
        }
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(connectTimeout);
                conn.setReadTimeout(readTimeout);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-type", "application/json;charset=utf-8");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(data.getBytes(StandardCharsets.UTF_8));
                }
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "ERR0R_FAIL_HTTP_EXCEPTION";
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                }
                return body.toString("UTF-8");
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return "ERR0R_FAIL_HTTP_EXCEPTION";
        }
    }
}

package sdk.login.core.auth.onekey.telecom.http;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import telecom.login.http.ResponseCallback;

/**
 * Stand-in for the one-key login SDK's China Telecom request (not served): posts its form parameters with
 * HttpURLConnection when `RequestDispatcher` runs it, and hands the body of a 200 or an error JSON (code, msg)
 * to its callback.
 */
public class HttpRequest implements Runnable {
    private final Context context;
    private final String url;
    private final String params;
    private int timeout;
    private ResponseCallback callback;

    public HttpRequest(Context context, String url, String params) {
        this.context = context;
        this.url = url;
        this.params = params;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setCallback(ResponseCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            try {
                conn.setConnectTimeout(timeout);
                conn.setReadTimeout(timeout);
                conn.setRequestMethod("POST");
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                conn.setDoOutput(true);
                try (OutputStream out = conn.getOutputStream()) {
                    out.write(params.getBytes(StandardCharsets.UTF_8));
                }
                int code = conn.getResponseCode();
                if (code != HttpURLConnection.HTTP_OK) {
                    error(code, "http " + code);
                    return;
                }
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        body.write(buf, 0, n);
                    }
                }
                if (callback != null) {
                    callback.onSuccess(body.toString("UTF-8"));
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            error(-1, String.valueOf(e));
        }
    }

    private void error(int code, String msg) {
        if (callback == null) {
            return;
        }
        JSONObject result = new JSONObject();
        try {
            result.put("code", code).put("msg", msg);
        } catch (JSONException ignored) {
        }
        callback.onError(result);
    }
}

package app.upgrade.core;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import app.upgrade.UpgradeCallback;
import app.upgrade.UpgradeConfig;
import app.upgrade.UpgradeInfo;
import app.util3.DevPrefs;

/**
 * One manual version check: asks the upgrade service (at the host stored under "dev_upgrade_host", as the host switch
 * stores the app's hosts) for the app's published release, off the main thread, and tells the callback on the main
 * thread: success true with the new version's name when the release is newer than the app's version, else false with
 * the reason.
 */
public class UpgradeChecker {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final UpgradeCallback callback;

    public UpgradeChecker(UpgradeCallback callback) {
        this.callback = callback;
    }

    public void check() {
        if (callback == null) {
            return;
        }
        UpgradeConfig config = AppCore.getConfig();
        if (config != null && config.getFlags() != null && !config.getFlags().isCheckEnabled()) {
            callback.onResult(false, "check disabled", "");
            return;
        }
        new Thread(() -> {
            JSONObject release = null;
            String reason = "already the latest version";
            try {
                release = newerRelease();
            } catch (IOException | JSONException | NumberFormatException e) {
                reason = String.valueOf(e.getMessage());
            }
            JSONObject found = release;
            String info = found != null ? found.optString("version") : reason;
            MAIN.post(() -> callback.onResult(found != null, info, ""));
        }, "upgrade-check").start();
    }

    /**
     * Asks the upgrade service for the app's release, naming the app (config) and the version it runs (UpgradeInfo):
     * the release, or null when there is none or it is not newer than the app's version code.
     */
    public static JSONObject newerRelease() throws IOException, JSONException {
        String host = DevPrefs.apiPrefs.getString("dev_upgrade_host", "");
        if (TextUtils.isEmpty(host)) {
            throw new IOException("no upgrade service");
        }
        UpgradeConfig config = AppCore.getConfig();
        if (config == null) {
            throw new IOException("upgrade not initialized");
        }
        UpgradeInfo info = AppCore.getInfo();
        String form = "appName=" + encode(config.getAppName()) + "&appKey=" + encode(config.getAppKey())
                + "&channel=" + encode(config.getChannel()) + "&versionCode=" + encode(info.getAppVersionCode())
                + "&versionName=" + encode(info.getAppVersionName());
        HttpURLConnection connection = open(new URL(new URL(host), "upgrade/check"));
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        try (OutputStream out = connection.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        JSONObject answer = new JSONObject(new String(read(connection), StandardCharsets.UTF_8));
        if (answer.optInt("code", -1) != 0) {
            throw new IOException(answer.optString("msg", "upgrade check refused"));
        }
        JSONObject release = answer.optJSONObject("data");
        if (release == null || release.optInt("versionCode") <= Integer.parseInt(info.getAppVersionCode())) {
            return null;
        }
        release.put("url", new URL(new URL(host), release.optString("url")).toString());
        return release;
    }

    public static HttpURLConnection open(URL url) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        int timeout = AppCore.getConfig().getTimeoutSeconds() * 1000;
        connection.setConnectTimeout(timeout);
        connection.setReadTimeout(timeout);
        return connection;
    }

    public static byte[] read(HttpURLConnection connection) throws IOException {
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException("HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            return bytes.toByteArray();
        }
    }

    private static String encode(String value) throws IOException {
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}

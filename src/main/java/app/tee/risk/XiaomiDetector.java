/*
 * Implements SecurityProvider over a security-center detection service. init checks the installed
 * service version, builds the JSON config from the package name and an id|key pair, creates a
 * SafetyDetector and binds a DetectorServiceConnection, which finishes setup asynchronously.
 * invoke passes each request to a single-threaded executor. Under a class-wide lock, doInvoke
 * measures the time since the previous call of the same type, passes it to SafetyDetector as the
 * touch-detection state, and encodes the result as bytes.
 */
package app.tee.risk;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

import java.nio.charset.StandardCharsets;
import java.util.Objects;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import cloud.jalrorex.ByteUtils;
import cloud.jalrorex.CloudControl;
import cloud.jalrorex.ErrorFormatter;
import cloud.jalrorex.InitCallback;
import cloud.jalrorex.InvokeCallback;
import cloud.jalrorex.SecurityProvider;

public final class XiaomiDetector implements SecurityProvider {
    /**
     * Static, so doInvoke calls from every instance are serialised, not only those from this
     * instance's executor.
     */
    public static final Object LOCK = new Object();
    /**
     * One worker and a queue bounded at 100; once the queue is full, execute throws
     * RejectedExecutionException, which invoke reports through the error callback.
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.SECONDS, new LinkedBlockingQueue<>(100));
    public SafetyDetector detector;
    /**
     * One timestamp per type index returned by CloudControl.getVendorId; only seven slots exist,
     * so an index outside 0 to 6 throws and doInvoke reports an error.
     */
    public long[] lastCallTimes;

    @Override
    public void init(InitCallback callback, String appId, Context context) {
        if (!Objects.equals(getVersion(context), "1")) {
            callback.onError(-65529, "xiaomi vendor is not supported");
            return;
        }

        // appId is split on "|"; for example, "abc|xyz" gives id "abc" and key "xyz", and anything
        // after a second "|" is ignored.
        String[] parts = appId.split("\\|");
        if (parts.length < 2) {
            callback.onError(-65530, "appid or appkey is not provided");
            return;
        }

        String id = parts[0];
        String key = parts[1];
        JSONObject inputJson = new JSONObject();
        try {
            inputJson.put("PACKAGE_NAME", context.getPackageName());
            inputJson.put("APP_ID", id);
            inputJson.put("APP_KEY", key);
        } catch (JSONException ignored) {
        }

        detector = new SafetyDetector(inputJson.toString());
        // Seeding every slot with the init time makes the first interval of each type the time
        // since init rather than since the epoch.
        lastCallTimes = new long[7];
        for (int i = 0; i < 7; i++) {
            lastCallTimes[i] = System.currentTimeMillis();
        }
        DetectorServiceConnection connection = new DetectorServiceConnection(detector, callback);
        try {
            Intent intent = new Intent("com.xiaomi.security.xsof.SAFETY_DETECT_SERVICE");
            intent.setPackage("com.miui.securitycenter");
            // connected takes the bind result before onServiceConnected runs, so isInitSuccess can
            // be true while service is still null; until the connection arrives, SafetyDetector
            // returns empty strings.
            detector.connected = context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
            if (!detector.connected) {
                context.unbindService(connection);
            }
        } catch (Exception ex) {
            callback.onError(-65529, ex.getMessage());
        }
    }

    @Override
    public boolean isInitSuccess() {
        return detector != null && detector.connected;
    }

    @Override
    public boolean isSupported(Context context) {
        return Objects.equals(getVersion(context), "1");
    }

    @Override
    public void invoke(InvokeCallback callback, int scene, byte[] args) {
        if (!this.isInitSuccess()) {
            callback.onError(-65529, "the environment is not initialized");
            return;
        }
        try {
            // Returns at once; the callback fires later from the executor thread.
            this.executor.execute(() -> this.doInvoke(callback, scene, args));
        } catch (Exception ex) {
            callback.onError(-65524, ex.getMessage());
        }
    }

    @Override
    public String processData(int scene, byte[] args) {
        return ErrorFormatter.formatUnavailable(this, scene, args);
    }

    public void doInvoke(InvokeCallback callback, int scene, byte[] args) {
        synchronized (LOCK) {
            try {
                long currently = System.currentTimeMillis();
                int type = CloudControl.getVendorId(scene);
                // Interval in milliseconds since the previous call of this type, after which the
                // slot is updated; for example, calls at 1000 and 4500 pass 3500.
                long lastCall = currently - lastCallTimes[type];
                lastCallTimes[type] = currently;

                byte[] result;
                if (scene == 65536) {
                    String values = detector.collectAll(lastCall);
                    // The result is "mi|", then args, then the collectAll text, which begins with
                    // "|"; for example, args "ab" give "mi|ab|1:0:...".
                    result = ByteUtils.concat("mi|".getBytes(StandardCharsets.UTF_8), args, values.getBytes(StandardCharsets.UTF_8));
                } else if (scene == 196608) {
                    // The "mi" prefix yields keys such as miDeviceStatus, and every other scene
                    // uses plain keys such as DeviceStatus.
                    String json = detector.buildReport("mi", lastCall).toString();
                    result = json.getBytes(StandardCharsets.UTF_8);
                } else {
                    String json = detector.buildReport("", lastCall).toString();
                    result = json.getBytes(StandardCharsets.UTF_8);
                }
                callback.onResult(result);
            } catch (Exception ex) {
                callback.onError(-65536, "Error in doInvoke: " + ex.getMessage());
            }
        }
    }

    /**
     * Returns the integer version from the security-center package metadata as text, or "0" when
     * the package, the metadata or the key is absent or the lookup throws; init and isSupported
     * accept only "1".
     */
    public String getVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(
                    "com.miui.securitycenter",
                    PackageManager.GET_META_DATA);
            Bundle meta = info.applicationInfo.metaData;
            if (meta != null && meta.containsKey("com.xiaomi.security.xsof.service.version")) {
                int version = meta.getInt("com.xiaomi.security.xsof.service.version");
                return String.valueOf(version);
            }
        } catch (Exception ex) {
            String message = "Error getting version: " + ex.getMessage();
        }
        return "0";
    }
}

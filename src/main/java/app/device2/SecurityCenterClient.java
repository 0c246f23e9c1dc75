package app.device2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.IBinder;

import java.util.concurrent.atomic.AtomicBoolean;

import app.biometric.core.listener.DetectionListener;
import app.biometric.core.security.SecurityService;
import app.biometric.core.security.callback.ResultCallback;

import org.json.JSONObject;

/**
 * Binds to the device security center service and forwards detect, verify and scan requests,
 * reporting results to a listener.
 */
public class SecurityCenterClient {
    public static volatile SecurityCenterClient instance;
    public SecurityService service;
    public AtomicBoolean started = new AtomicBoolean(false);

    /**
     * The service field is set on connect and cleared on disconnect or binder death, so every
     * request checks it for null first.
     */
    public ServiceConnection connection = new ServiceConnection() {
        public void onServiceConnected(ComponentName name, IBinder binder) {
            service = SecurityService.ServiceStub.asInterface(binder);
            try {
                // Registers for binder death so that a dead service process also clears the field.
                binder.linkToDeath(deathRecipient, 0);
            } catch (Throwable ignored) {
            }
        }

        public void onServiceDisconnected(ComponentName name) {
            service = null;
        }
    };

    public IBinder.DeathRecipient deathRecipient = new IBinder.DeathRecipient() {
        public void binderDied() {
            service = null;
        }
    };

    public static SecurityCenterClient getInstance() {
        if (instance == null) {
            synchronized (SecurityCenterClient.class) {
                if (instance == null) {
                    instance = new SecurityCenterClient();
                }
            }
        }
        return instance;
    }

    /**
     * BIND_AUTO_CREATE starts the service if it is not running; bind failures are ignored, so
     * service stays null.
     */
    public final void bindService(Context context) {
        try {
            Intent intent = new Intent("com.xiaomi.security.xsof.SAFETY_DETECT_SERVICE");
            intent.setPackage("com.miui.securitycenter");
            context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
        } catch (Throwable ignored) {
        }
    }

    /**
     * Does nothing when the service is not bound. The listener is called only for error code 0;
     * other codes are dropped silently.
     */
    public void requestDetection(Context context, final DetectionListener listener) {
        if (service != null) {
            try {
                service.detect(buildRequestJson(context), new ResultCallback() {
                    @Override
                    public void onResult(String result, int errorCode) {
                        if (errorCode == 0) {
                            listener.onDetectResult(result);
                        }
                    }
                });
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns "{}" plus any fields already added if a put throws.
     */
    public final String buildRequestJson(Context context) {
        JSONObject json = new JSONObject();
        try {
            json.put("PACKAGE_NAME", context.getPackageName());
            json.put("APP_KEY", "YOUR_APP_KEY");
            json.put("APP_ID", "YOUR_APP_ID");
        } catch (Throwable ignored) {
        }
        return json.toString();
    }

    public void requestVerdict(Context context, final DetectionListener listener) {
        if (service != null) {
            try {
                // Reports "1" only when the result JSON has boolean result true; a missing or
                // false field gives "0", and unparseable JSON reports nothing.
                service.verify(buildRequestJson(context), 1800000L, new ResultCallback() {
                    @Override
                    public void onResult(String result, int errorCode) {
                        if (errorCode == 0) {
                            try {
                                JSONObject json = new JSONObject(result);
                                if (json.optBoolean("result", false)) {
                                    listener.onVerifyResult("1");
                                } else {
                                    listener.onVerifyResult("0");
                                }
                            } catch (Throwable ignored) {
                            }
                        }
                    }
                });
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns 0 when the package or version key is missing, or when metaData is null, because the
     * exception is caught.
     */
    public final int getServiceVersion(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo("com.miui.securitycenter", PackageManager.GET_META_DATA);
            Bundle meta = info.applicationInfo.metaData;
            if (meta.containsKey("com.xiaomi.security.xsof.service.version")) {
                return meta.getInt("com.xiaomi.security.xsof.service.version");
            }
        } catch (Throwable ignored) {
        }
        return 0;
    }

    public void requestScan(Context context, final DetectionListener listener) {
        try {
            if (service != null) {
                // The timestamp is the current millisecond time with "000" appended, which turns
                // 1700000000000 into 1700000000000000.
                service.scan(buildRequestJson(context),
                        System.currentTimeMillis() + "000",
                        2,
                        new ResultCallback() {
                            @Override
                            public void onResult(String result, int errorCode) {
                                if (errorCode == 0) {
                                    listener.onScanResult(result);
                                }
                            }
                        });
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * Runs at most once per instance even if the version check fails, because the flag is set
     * before that check.
     */
    public void start(Context context) {
        try {
            if (started.compareAndSet(false, true)) {
                int version = getServiceVersion(context);
                // Binds only when the security center declares a positive service version.
                if (version > 0) {
                    bindService(context);
                }
            }
        } catch (Throwable ignored) {
        }
    }
}

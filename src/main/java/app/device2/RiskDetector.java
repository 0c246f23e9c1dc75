/*
 * Wraps the Honor risk-detection SDK for fraud checks. A static call runs one fraud query and
 * reports through a DetectionListener, while a lazily created singleton starts touch,
 * device-health and risky-app detectors once. start must run after privacy consent before the
 * result getters return anything but empty strings. Detectors exist only on Honor devices at
 * Android S or later with Magic SDK level 35 or more, and SDK failures become default values
 * instead of exceptions.
 */
package app.device2;

import android.os.Build;
import android.util.Base64;

import com.hihonor.android.security.riskdetect.AuthRequest;
import com.hihonor.android.security.riskdetect.DeviceHealthDetect;
import com.hihonor.android.security.riskdetect.FraudDetect;
import com.hihonor.android.security.riskdetect.RiskAppDetect;
import com.hihonor.android.security.riskdetect.TouchDetect;
import com.weltetia.sdk.baseinfo.BaseInfo;

import java.lang.reflect.Method;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicBoolean;

import app.detection.DetectionListener;

/**
 * 探测设备状态，做风控用
 */
public class RiskDetector {

    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built object to
     * other threads.
     */
    public static volatile RiskDetector instance;

    public TouchDetect touchDetect = null;

    public DeviceHealthDetect healthDetect = null;

    public RiskAppDetect riskAppDetect = null;

    /**
     * Set by the first start after consent and never reset, even when the device does not qualify
     * or creation fails.
     */
    public AtomicBoolean started = new AtomicBoolean(false);

    public static void fetchFraudResult(DetectionListener detectionListener) {
        // -10 is reported when anything throws before the SDK answers, for instance when
        // Class.forName finds no AuthRequest; the message then stays empty.
        int eCode = -10;
        String errorMsg = "";
        try {
            Class.forName("com.hihonor.android.security.riskdetect.AuthRequest");
            byte[] num = new byte[24];
            SecureRandom secureRandom = null;
            int i = Build.VERSION.SDK_INT;

            try {
                if (i >= Build.VERSION_CODES.O) {
                    //android 26以上使用这个方法获取随机数
                    secureRandom = SecureRandom.getInstanceStrong();
                } else {
                    secureRandom = SecureRandom.getInstance("SHA1PRNG");
                }

                secureRandom.nextBytes(num);
            } catch (NoSuchAlgorithmException var6) {

            }

            AuthRequest authRequest = new AuthRequest();
            authRequest.setAlg("");
            // 24 random bytes encode to a 32-character nonce without line breaks.
            authRequest.setNonce(Base64.encodeToString(num, Base64.NO_WRAP));
            authRequest.setAppId("YOUR_HONOR_APP_ID");
            FraudDetect fraudDetect = new FraudDetect(authRequest);
            FraudDetect.FraudRiskResult riskResult = fraudDetect.getDetectResult();
            eCode = riskResult.getErrorCode();
            // Only error code -1 skips parsing; any other code still has its result text decoded.
            if (riskResult.getErrorCode() != -1) {
                // The text is split on literal dots, so with "h.p.s" parts[1] is "p"; fewer than
                // two segments leaves the message empty.
                String[] parts = riskResult.getResultInfo().split("\\.");
                if (parts.length >= 2) {
                    // the payload is the second, URL-safe Base64 encoded segment
                    errorMsg = new String(Base64.decode(parts[1].getBytes(), 8));
                }
            }
        } catch (Throwable e) {
        }

        // The listener always receives both values, even after an exception, with the code as a
        // decimal string.
        detectionListener.setErrorCode("" + eCode);
        detectionListener.setResultInfo(errorMsg);
    }

    public static RiskDetector getInstance() {
        if (instance == null) {
            synchronized (RiskDetector.class) {
                if (instance == null) {
                    instance = new RiskDetector();
                }
            }
        }
        return instance;
    }

    public void start() {
        if (BaseInfo.isAgreedPrivacy()) {
            // compareAndSet lets only one consented call build detectors, so repeated or
            // concurrent calls never create a second set. A call before consent leaves the flag
            // false, so a later call can still start.
            if (started.compareAndSet(false, true)) {
                try {
                    if (DeviceInfoUtil.getManufacturer().equals("HONOR")
                            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (com.hihonor.android.os.Build.VERSION.MAGIC_SDK_INT >= 35) {
                            touchDetect = new TouchDetect();
                            healthDetect = new DeviceHealthDetect();
                            riskAppDetect = new RiskAppDetect();
                            // Only touch detection is started; the other two detectors are queried
                            // directly by their getters.
                            touchDetect.startDetect();
                        }
                    }
                } catch (Throwable e) {
                    // Clearing all three keeps the getters from using a partially built set.
                    touchDetect = null;
                    healthDetect = null;
                    riskAppDetect = null;
                }
            }
        }
    }

    public String getTouchStatus() {
        return touchDetect != null ? "1" : "0";
    }

    public String getTouchResult() {
        try {
            if (started.get() && touchDetect != null) {
                TouchDetect.TouchDetectResult riskResult = touchDetect.getDetectResult();
                // A non-zero error code, like a missing detector, yields an empty string.
                if (riskResult.getErrorCode() == 0) {
                    return String.valueOf(riskResult.getResult());
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    public String getDeviceHealth() {
        try {
            if (started.get() && healthDetect != null) {
                DeviceHealthDetect.DeviceHealthDetectResult riskResult =
                        healthDetect.getDetectResult();
                if (riskResult.getErrorCode() == 0) {
                    return String.valueOf(riskResult.getResult());
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    public String getRiskAppStatus() {
        try {
            if (started.get() && riskAppDetect != null) {
                RiskAppDetect.RiskAppDetectResult riskResult = riskAppDetect.getDetectResult();
                if (riskResult.getErrorCode() == 0) {
                    return String.valueOf(riskResult.getResult());
                }
            }
        } catch (Throwable e) {
        }
        return "";
    }

    public int getTouchApiTag() {
        try {
            if (touchDetect != null) {
                Class<? extends TouchDetect> cls;
                cls = this.touchDetect.getClass();
                // An absent detector, a missing method or a failed reflective call all fall
                // through to -1.
                Method method = cls.getMethod("getTouchDetectApiTag");
                if (method != null) {
                    return (int) method.invoke(touchDetect);
                }
            }
        } catch (Throwable e) {
        }

        return -1;
    }

}

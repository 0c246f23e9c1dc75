/*
 * Collects results from vendor risk-detection APIs and formats each as a short delimited string,
 * returning "" whenever the API is absent or too old. The constructor creates the device-health
 * and risk-app detectors in static fields shared by all instances, plus a per-instance touch
 * detector that it starts at once; the static getters read the shared ones and getTouchDetect
 * reads this instance's. Missing vendor classes or methods surface as Exceptions or Errors, which
 * are caught so the tag falls back to -1 or the result to "". Fraud detection differs: each report
 * builds a fresh detector with a new nonce.
 */
package app.tee.risk;

import android.text.TextUtils;

import cloud.jalrorex.ByteUtils;

import com.hihonor.android.os.Build;
import com.hihonor.android.security.riskdetect.AuthRequest;
import com.hihonor.android.security.riskdetect.DeviceHealthDetect;
import com.hihonor.android.security.riskdetect.FraudDetect;
import com.hihonor.android.security.riskdetect.RiskAppDetect;
import com.hihonor.android.security.riskdetect.TouchDetect;

import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.json.JSONObject;

public final class RiskDetectors {

    /**
     * Per instance; null until created on a new enough system, and replaced by getTouchDetect
     * after a negative error code.
     */
    public TouchDetect touchDetect = null;

    /**
     * Static, so every construction overwrites the detectors shared by all instances; null means
     * the API was not found.
     */
    public static DeviceHealthDetect deviceHealth;
    public static RiskAppDetect riskApp;

    public RiskDetectors() {
        try {
            // Reading the vendor version field can itself fail where it does not exist, hence the
            // Error catch as well as the Exception catch.
            if (Build.VERSION.MAGIC_SDK_INT >= 35) {
                deviceHealth = new DeviceHealthDetect();
                riskApp = new RiskAppDetect();
                touchDetect = new TouchDetect();
            }
        } catch (Exception e) {
            String message = "vendor values do not exist: " + e.getMessage();
        } catch (Error e) {
            String message = "vendor functions do not exist: " + e.getMessage();
        }
        // Runs outside the try, so an exception from startDetect reaches the caller of the
        // constructor.
        if (touchDetect != null) {
            touchDetect.startDetect();
        }
    }

    public static String getDeviceHealth() {
        if (deviceHealth == null) {
            return "";
        }
        // -1 stays in the output when the tag method is missing; with result 1 and error 0 that
        // gives "-1:1:0".
        int tag = -1;
        try {
            tag = deviceHealth.getDeviceHealthDetectApiTag();
        } catch (Exception e) {
            String message = "getDeviceHealthDetectApiTag does not exist: " + e.getMessage();
        } catch (Error e) {
            String message = "err getDeviceHealthDetectApiTag does not exist: " + e.getMessage();
        }
        DeviceHealthDetect.DeviceHealthDetectResult result = deviceHealth.getDetectResult();
        return tag + ":" + result.getResult() + ":" + result.getErrorCode();
    }

    public static String getFraudDetect(final FraudDetect fraudDetect, final boolean simple) {
        // Used after the tag and after the error code: ":" in the compact form, "#" in the full
        // one.
        final String delimiter = simple ? ":" : "#";
        final StringBuilder sb = new StringBuilder();
        int tag = -1;
        try {
            tag = fraudDetect.getFraudDetectApiTag();
        } catch (Exception e) {
            String message = "getFraudDetectApiTag does not exist: " + e.getMessage();
        } catch (Error e) {
            String message = "err getFraudDetectApiTag does not exist: " + e.getMessage();
        }
        sb.append(tag);
        sb.append(delimiter);
        FraudDetect.FraudRiskResult result = fraudDetect.getDetectResult();
        sb.append(result.getErrorCode());
        sb.append(delimiter);
        // The result info is dot-separated; its second part is a URL-safe Base64 JSON payload.
        String[] parts = result.getResultInfo().split("\\.");
        // Without a non-empty second part only the prefix is returned, e.g. tag 4 and error 0 give
        // "4:0:".
        if (parts.length < 2 || TextUtils.isEmpty(parts[1])) {
            return sb.toString();
        }
        // java.util.Base64 exists only from API 26, so older systems also stop at the prefix.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.O) {
            return sb.toString();
        }
        // An invalid payload makes the decoder throw IllegalArgumentException, which is not caught
        // here; getFraudDetectReport catches it and returns "".
        String decodedPayload =
                new String(Base64.getUrlDecoder().decode(parts[1].getBytes(StandardCharsets.UTF_8)));
        // The full form appends the whole decoded JSON text, e.g. "4#0#{...}".
        if (!simple) {
            sb.append(decodedPayload);
            return sb.toString();
        }
        // Collects the compact summary: the JSON "result" int, a colon, then one boolToInt value
        // for each of six key names.
        final StringBuilder sb2 = new StringBuilder();
        try {
            JSONObject jsonObject = new JSONObject(decodedPayload);
            int intValue = jsonObject.getInt("result");
            sb2.append(intValue);
            sb2.append(":");
            JSONObject detail = jsonObject.getJSONObject("detail");
            String detailText = detail.toString();
            // contains tests whether the name appears anywhere in the serialized detail text, not
            // what value the field holds.
            sb2.append(ByteUtils.boolToInt(detailText.contains("isSuspiciousCalling")));
            sb2.append(ByteUtils.boolToInt(detailText.contains("isSuspiciousSMS")));
            sb2.append(ByteUtils.boolToInt(detailText.contains("hasInstallFraudApp")));
            sb2.append(ByteUtils.boolToInt(detailText.contains("hasInstallMeetingApp")));
            sb2.append(ByteUtils.boolToInt(detailText.contains("hasScreenSharing")));
            sb2.append(ByteUtils.boolToInt(detailText.contains("isCfContacts")));
        } catch (Exception e) {
            String message = "failed to prune the payload: " + e.getMessage();
        }
        sb.append(sb2.toString());
        return sb.toString();
    }

    /**
     * mini becomes the simple flag, choosing the compact or full format.
     */
    public static String getFraudDetectReport(final boolean mini) {
        int sdk = -1;
        try {
            sdk = Build.VERSION.MAGIC_SDK_INT;
            // Requires vendor SDK level 36; the Throwable catch covers systems where the version
            // field itself is missing.
            if (sdk < 36) {
                return "";
            }
        } catch (Throwable ignore) {
            return "";
        }
        try {
            AuthRequest request = new AuthRequest();
            // Each call builds a new request with a fresh randomHex(24) nonce and a new
            // FraudDetect, so no detector is reused between reports.
            request.setNonce(ByteUtils.randomHex(24));
            return getFraudDetect(new FraudDetect(request), mini);
        } catch (Exception e) {
            String message = "FraudDetect does not exist: " + e.getMessage();
            return "";
        } catch (Error e) {
            String message = "err FraudDetect does not exist: " + e.getMessage();
            return "";
        }
    }

    public static String getRiskAppDetect() {
        if (riskApp == null) {
            return "";
        }
        int tag = -1;
        try {
            tag = riskApp.getRiskAppDetectApiTag();
        } catch (Exception e) {
            String message = "getRiskAppDetectApiTag does not exist: " + e.getMessage();
        } catch (Error e) {
            String message = "err getRiskAppDetectApiTag does not exist: " + e.getMessage();
        }
        RiskAppDetect.RiskAppDetectResult result = riskApp.getDetectResult();
        return tag + ":" + result.getResult() + ":" + result.getErrorCode();
    }

    /**
     * Reports this instance's touch result as "tag:result:errorCode" and restarts the detector
     * when the error code is negative.
     */
    public final String getTouchDetect() {
        if (touchDetect == null) {
            return "";
        }
        int tag = -1;
        try {
            tag = touchDetect.getTouchDetectApiTag();
        } catch (Exception e) {
            String message = "getTouchDetectApiTag does not exist: " + e.getMessage();
        } catch (Error e) {
            String message = "err getTouchDetectApiTag does not exist: " + e.getMessage();
        }
        TouchDetect.TouchDetectResult result = touchDetect.getDetectResult();
        // Built before any restart, so the returned string describes the stopped detector; the
        // fresh one affects only the next call.
        String output = tag + ":" + result.getResult() + ":" + result.getErrorCode();
        // A negative error code means detection stopped; start a fresh detector.
        if (result.getErrorCode() < 0) {
            try {
                // If the constructor throws, the old stopped detector stays; if startDetect
                // throws, the new one stays unstarted.
                touchDetect = new TouchDetect();
                touchDetect.startDetect();
            } catch (Exception e) {
                String message = "TouchDetect does not exist: " + e.getMessage();
            } catch (Error e) {
                String message = "err TouchDetect does not exist: " + e.getMessage();
            }
        }
        return output;
    }

}

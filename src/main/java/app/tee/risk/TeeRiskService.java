/*
 * Provides secure-environment commands and vendor risk signals through the SecurityProvider
 * interface. init and invoke queue work on a single-thread executor, so TEE setup and command
 * calls run one at a time in submission order and report through callbacks; processData runs on
 * the caller's thread and returns a status-prefixed string. TEE state lives in static flags set by
 * initTee under a static lock, while the seven RiskDetectors built in the constructor also fill
 * the shared static detectors. dispatchResult merges TEE output with detector reports, as raw
 * bytes for command 65536 and as JSON otherwise.
 */
package app.tee.risk;

import android.content.Context;

import cloud.jalrorex.ByteUtils;
import cloud.jalrorex.CloudControl;
import cloud.jalrorex.InitCallback;
import cloud.jalrorex.InvokeCallback;
import cloud.jalrorex.SecurityProvider;

import com.jd.security.ccc.honor.HonorTz;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public final class TeeRiskService implements SecurityProvider {

    /**
     * Static, so initialisation is serialized across every TeeRiskService instance, not just this
     * one.
     */
    public static final Object lock = new Object();

    /**
     * One thread and a queue of 100: once 100 tasks wait, execute throws
     * RejectedExecutionException, which init and invoke turn into onError(-65524, ...).
     */
    public final ThreadPoolExecutor executor = new ThreadPoolExecutor(
            1, 1, 0, TimeUnit.SECONDS,
            new LinkedBlockingQueue<>(100));

    /**
     * Seven slots indexed by CloudControl.getVendorId, offset by 3 in processData.
     */
    public final RiskDetectors[] detectors;

    public TeeRiskService() {
        // Each constructor call replaces the shared static detectors, so after the loop they come
        // from the last instance; touch detectors stay per slot.
        this.detectors = new RiskDetectors[7];
        for (int i = 0; i < detectors.length; i++) {
            detectors[i] = new RiskDetectors();
        }
    }

    /**
     * Status 0 from the native init marks the TEE initialized and calls onReady; any other status
     * marks it uninitialized and goes to onError. When the TEE is unsupported the flag is left as
     * it was.
     */
    public static void initTee(final String cloudId, final InitCallback callback) {
        synchronized (lock) {
            if (HonorTz.teeSupported) {
                final int result = HonorTz.initTeeNative(cloudId);
                HonorTz.teeInitialized = result == 0;
                if (result == 0) {
                    callback.onReady();
                } else {
                    callback.onError(result, "init tee failure");
                }
            } else {
                callback.onError(-65529, "unreachable code");
            }
        }
    }

    @Override
    public final void init(InitCallback callback, String cloudId, Context context) {
        try {
            executor.execute(() -> initTee(cloudId, callback));
        } catch (Exception e) {
            callback.onError(-65524, e.getMessage());
        }
    }

    @Override
    public final void invoke(final InvokeCallback callback, final int cmd, final byte[] in) {
        // Checked on the caller's thread before queueing, so an uninitialized service fails
        // synchronously with -65529.
        if (!isInitSuccess()) {
            callback.onError(-65529, "the environment is not initialized");
            return;
        }
        try {
            executor.execute(() -> dispatchResult(callback, cmd, in));
        } catch (Exception e) {
            callback.onError(-65524, e.getMessage());
        }
    }

    @Override
    public final boolean isInitSuccess() {
        return HonorTz.teeSupported == HonorTz.teeInitialized && (hasDetectors() || HonorTz.teeInitialized);
    }

    @Override
    public final boolean isSupported(final Context context) {
        return HonorTz.teeSupported || hasDetectors();
    }

    @Override
    public final String processData(final int cmd, final byte[] in) {
        switch (cmd) {
            case 131584:
            case 197120: {
                // These commands are answered from the vendor detectors instead of the TEE.
                int idx = CloudControl.getVendorId(cmd) + 3;
                if (!hasDetectors()) {
                    // Integer.toHexString prints the two's-complement form, so this yields
                    // "0xff000001|".
                    return "0x" + Integer.toHexString(-0xffffff) + "|";
                } else if (idx >= detectors.length) {
                    // Likewise this yields "0xffff000a|".
                    return "0x" + Integer.toHexString(-0xfff6) + "|";
                }
                return "0x0|" + detectors[idx].getTouchDetect();
            }
            default: {
                if (!HonorTz.teeInitialized) {
                    return "0x" + Integer.toHexString(-0xffffff) + "|";
                }
                int result = 0;
                // 524288 bytes (512 KiB) is the output buffer the native call fills; the copied
                // length is capped to it below.
                final byte[] out = new byte[524288];
                // Non-empty input is passed to the TEE with a trailing zero byte.
                final byte[] input = (in == null || in.length == 0) ?
                        in : ByteUtils.concat(new byte[][]{in, {0}});
                // The native call reports the output length through this one-element array.
                final long[] len = {0};
                result = HonorTz.invokeTeeCommandNative(cmd, input != null ? input : new byte[0], out, len);
                if (result == 0) {
                    // On status 0 the length becomes the result; a length above Integer.MAX_VALUE
                    // maps to -53233 instead of overflowing the cast.
                    result = len[0] > Integer.MAX_VALUE ? -53233 : (int) len[0];
                }
                // A negative status or zero length ends here; zero length gives "0x0|" with no
                // payload.
                if (result <= 0) {
                    return "0x" + Integer.toHexString(result) + "|";
                }
                result = Math.min(result, 524288);
                // URL-safe Base64 with padding, e.g. 3 output bytes become 4 characters.
                return "0x0|" + Base64.getUrlEncoder().encodeToString(Arrays.copyOfRange(out, 0, result));
            }
        }
    }

    /**
     * Runs on the executor; without an initialized TEE, result stays 0 and the reply carries only
     * detector data.
     */
    public final void dispatchResult(InvokeCallback callback, final int cmd, final byte[] in) {
        final byte[] out = new byte[524288];
        final byte[] input = (in == null || in.length == 0) ?
                in : ByteUtils.concat(new byte[][]{in, {0}});
        int result = 0;
        if (HonorTz.teeInitialized) {
            final long[] len = {0};
            result = HonorTz.invokeTeeCommandNative(cmd, input != null ? input : new byte[0], out, len);
            if (result == 0) {
                result = len[0] > Integer.MAX_VALUE ? -53233 : (int) len[0];
            }
        }
        // Only a negative status or the length overflow code is an error, and it becomes the error
        // code.
        if (result < 0) {
            callback.onError(result, "invoke failure");
            return;
        }
        // Command 65536 gets a raw byte reply: TEE output first, then a pipe-separated string of
        // the four detector reports.
        if (cmd == 65536) {
            String values = "";
            if (detectors != null) {
                final RiskDetectors detector = detectors[CloudControl.getVendorId(cmd)];
                try {
                    // The leading "|" in the first element makes the string start with a pipe,
                    // e.g. "|h|r|t|f" for reports h, r, t and f; if any report throws, values
                    // stays "".
                    values = String.join("|", new String[]{"|" + RiskDetectors.getDeviceHealth(),
                            RiskDetectors.getRiskAppDetect(), detector.getTouchDetect(),
                            RiskDetectors.getFraudDetectReport(true)});
                } catch (Exception e) {
                    String message = "json exception: " + e.getMessage();
                } catch (Error e) {
                    String message = "error to get values: " + e.getMessage();
                }
            }
            byte[] valueBytes = values.getBytes(StandardCharsets.UTF_8);
            // With no TEE output, the input is echoed first, then "|-1|-1", then the values. A
            // null in is echoed as nothing.
            if (result == 0) {
                // E.g. input "ab", no TEE output and values "|h|r|t|f" give "ab|-1|-1|h|r|t|f".
                valueBytes = ByteUtils.concat(new byte[][]{in != null ? in : new byte[0], "|-1|-1".getBytes(StandardCharsets.UTF_8), valueBytes});
            }
            // Copies only what fits after the TEE output, so the reply never exceeds 524288 bytes.
            int valueIdx = Math.min(valueBytes.length, 524288 - result);
            System.arraycopy(valueBytes, 0, out, result, valueIdx);

            String message = "Value bytes length is " + valueIdx;
            callback.onResult(Arrays.copyOfRange(out, 0, result + valueIdx));
            return;
        }
        // Other commands get a JSON object; a report that throws leaves the keys before it set and
        // the rest absent.
        JSONObject values = new JSONObject();
        if (detectors != null) {
            final RiskDetectors detector = detectors[CloudControl.getVendorId(cmd)];
            values = new JSONObject();
            try {
                values.put("DeviceHealth", RiskDetectors.getDeviceHealth());
                values.put("PreFraudApp", RiskDetectors.getRiskAppDetect());
                values.put("TouchDetect", detector.getTouchDetect());
                values.put("FraudDetect", RiskDetectors.getFraudDetectReport(false));
            } catch (Exception e) {
                String message = "json exception: " + e.getMessage();
            } catch (Error e) {
                String message = "error to get json values: " + e.getMessage();
            }
        }
        // Keeps copyOfRange within the buffer; result is non-negative at this point.
        result = Math.min(result, 524288);
        try {
            // With no TEE output this is an empty string.
            values.put("tee", Base64.getUrlEncoder().encodeToString(Arrays.copyOfRange(out, 0, result)));
        } catch (Exception e) {
            String message = "failed to put tee output to the json object: " + e.getMessage();
        }
        callback.onResult(values.toString().getBytes(StandardCharsets.UTF_8));
    }

    /**
     * True if either shared detector exists or slot 0 holds a touch detector; other slots' touch
     * detectors are not checked.
     */
    public final boolean hasDetectors() {
        if (detectors == null) {
            return false;
        }
        return RiskDetectors.deviceHealth != null ||
                RiskDetectors.riskApp != null ||
                detectors[0].touchDetect != null;
    }
}

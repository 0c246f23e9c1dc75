/*
 * Holds the bound detection service and the JSON config sent with every request, and turns the
 * service's callback-based calls into blocking string queries. queryInfo starts one request, gives
 * a callback a fresh StringBuilder and a one-count latch, and waits up to one second for it.
 * collectAll and buildReport run the three queries in turn and join them into a pipe-separated
 * string or a JSON object. The service and connected fields are written from
 * DetectorServiceConnection and XiaomiDetector and read here, which is why they are volatile.
 */
package app.tee.risk;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import cloud.jalrorex.ByteUtils;

public final class SafetyDetector {
    public final String config;
    public volatile IMiSafetyDetectServer service = null;
    public volatile boolean connected = false;

    public SafetyDetector(String config) {
        this.config = config;
    }

    /**
     * Returns options.length when the option is absent, so an unexpected value still yields its
     * own digit; for example, "unsupport" looked up in the four-entry unlock_l1 table gives 4.
     */
    public static int indexOfOption(String[] options, String option) {
        for (int i = 0; i < options.length; ++i) {
            if (option.equals(options[i])) {
                return i;
            }
        }
        return options.length;
    }

    /**
     * Expects an array of objects holding packageName; for example,
     * [{"packageName":"a"},{"packageName":"b"}] yields "a;b;" with a trailing separator. On a
     * parse failure, the names gathered so far are kept and the exception message follows them.
     */
    public static String parseRiskApps(String result) {
        if (result.isEmpty()) {
            return "";
        }

        StringBuilder output = new StringBuilder();
        try {
            JSONArray array = new JSONArray(result);
            for (int i = 0; i < array.length(); ++i) {
                output.append(array.getJSONObject(i).getString("packageName")).append(";");
            }
        } catch (Exception ex) {
            output.append("result parse exception: ").append(ex.getMessage());
        }
        return output.toString();
    }

    /**
     * Encodes four status fields as one digit each, then adds the counter and the challenge after
     * "|". For example, "locked", "unlocked", "no root" and "Enforcing" give
     * "0111|counter|challenge". A missing key ends the build at that point, and the partial text
     * is returned without any error marker.
     */
    public static String formatDeviceStatus(JSONObject data) {
        StringBuilder output = new StringBuilder();
        try {
            String unlockL1 = data.getString("unlock_l1");
            String[] unlockL1PossibleValues = { "locked", "unlocked", "unknown", "fail" };
            int value = indexOfOption(unlockL1PossibleValues, unlockL1);
            output.append(value);

            String unlockL2 = data.getString("unlock_l2");
            String[] unlockL2PossibleValues = { "locked", "unlocked", "unknown", "fail", "unsupport" };
            value = indexOfOption(unlockL2PossibleValues, unlockL2);
            output.append(value);

            String rootL1 = data.getString("root_l1");
            String[] rootOrNoRootValues = { "root", "no root", "unknown", "fail" };
            value = indexOfOption(rootOrNoRootValues, rootL1);
            output.append(value);

            String selinuxL1 = data.getString("selinux_l1");
            String[] selinuxPossibleValues = { "Permissive", "Enforcing", "unknown", "fail" };
            value = indexOfOption(selinuxPossibleValues, selinuxL1);
            output.append(value);

            String frCounterL1 = data.getString("fr_counter_l1");
            output.append("|").append(frCounterL1);

            String challenge = data.getString("challenge");
            output.append("|").append(challenge);
        } catch (Exception ignored) {
        }
        return output.toString();
    }

    // key 0: device status, 1: risk apps, 2: touch detection
    public String queryInfo(int key, boolean keyValue, long state) {
        // Returns an empty string without a bound service, in place of the "1:"-prefixed status.
        if (service == null) {
            return "";
        }
        // A new latch and builder on each call keep a late reply to an earlier timed-out call out
        // of this result.
        CountDownLatch latch = new CountDownLatch(1);
        StringBuilder sb = new StringBuilder();
        sb.append("1:");
        try {
            switch (key) {
                case 0:
                    // A new random nonce is sent with each status request.
                    String nonce = ByteUtils.randomHex(24);
                    service.runDetect(config, nonce, new JsonInfoCallback(this, sb, keyValue, latch));
                    break;
                case 1:
                    service.setCallback(config, new RiskAppsCallback(this, sb, latch));
                    break;
                case 2:
                    service.scheduleDetect(config, state, new TouchDetectCallback(sb, latch));
                    break;
                // An unknown key starts no request, so the latch is never released and the call
                // ends as a timeout after one second.
                default:
                    String message = "unsupported method: " + key;
                    break;
            }
            // A reply within one second gives "1:" plus the callback's text, a timeout gives
            // "1:2000:", and a thrown exception falls through to "1:1001:".
            if (latch.await(1, TimeUnit.SECONDS)) {
                return sb.toString();
            }
            return "1:2000:";
        } catch (Exception ex) {
            String message = "Error getting information: " + ex.getMessage() + ", method: " + key;
        }
        return "1:1001:";
    }

    /**
     * Runs the three queries one after another, so the call can block for about three seconds. The
     * leading "|" makes the joined text start with a separator; for example,
     * "|1:0:0111|c|n|1:0:a;|1:0:1".
     */
    public String collectAll(long state) {
        if (service == null) {
            return "";
        }
        try {
            String[] values = {
                    "|" + queryInfo(0, true, 0),
                    queryInfo(1, false, 0),
                    queryInfo(2, false, state)
            };
            return String.join("|", values);
        } catch (Exception ex) {
            String message = "json exception: " + ex.getMessage();
        } catch (Error err) {
            String message = "error to get values: " + err.getMessage();
        }
        // Reached only when an exception or Error escapes a query; the caller then gets the same
        // empty string as in the unbound case.
        return "";
    }

    /**
     * The prefix names the three keys; for example, "mi" gives miDeviceStatus, miRiskApps and
     * miTouchDetect. Device status is requested in raw mode here, so its value holds the data JSON
     * after "#".
     */
    public JSONObject buildReport(String prefix, long state) {
        JSONObject infoJson = new JSONObject();
        if (service == null) {
            return infoJson;
        }
        try {
            infoJson.put(prefix.concat("DeviceStatus"), queryInfo(0, false, 0));
            infoJson.put(prefix.concat("RiskApps"), queryInfo(1, false, 0));
            infoJson.put(prefix.concat("TouchDetect"), queryInfo(2, false, state));
        } catch (Exception ex) {
            String message = "json exception: " + ex.getMessage();
        } catch (Error err) {
            String message = "error to get json values: " + err.getMessage();
        }
        return infoJson;
    }
}

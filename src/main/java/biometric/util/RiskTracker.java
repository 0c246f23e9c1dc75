/*
 * Builds JSON tracking events that pair device brand, model and ROM details with a user pin, and
 * hands them to TrackManger.uploadTrack under the "Biometric" tag and a fixed version string. One
 * method sends a risk event whose id the caller picks; the other sends a failure event with the id
 * "bx_fail". Each catches Throwable, so a failure in gathering device data or uploading drops the
 * event without telling the caller.
 */
package biometric.util;

import android.content.Context;

import com.selroza.risk.tracker.TrackManger;
import com.selroza.risk.util.constant.RiskType;

import app.device2.DeviceInfoUtil;
import app.device2.SystemProps;

import org.json.JSONObject;

public class RiskTracker {

    /**
     * A null type throws inside the try at the riskType line, so no event is sent.
     */
    public static void uploadRiskTrack(Context context, String eventId, RiskType type, String pin, String currentL, String originL) {
        try {

            JSONObject jsonObject = new JSONObject();
            String model = DeviceInfoUtil.getModel();
            String brand = DeviceInfoUtil.getBrand();
            String romName = SystemProps.getRomVersionInfo();

            jsonObject.put("riskType", type.b());
            jsonObject.put("pin", pin);
            // The current value goes under the key "policy" and the original under "l19".
            jsonObject.put("policy", currentL);
            jsonObject.put("l19", originL);
            jsonObject.put("model", model);
            jsonObject.put("brand", brand);
            jsonObject.put("romName", romName);
            // The timestamp is the call time in epoch milliseconds, taken just before the upload.
            jsonObject.put("timeStamp", System.currentTimeMillis());

            TrackManger.uploadTrack(context, "Biometric", "8.1.3.0035", eventId, jsonObject.toString());
        } catch (Throwable ignored) {

        }

    }

    /**
     * Unlike the risk event, this one adds the SDK version and the error text and has no riskType
     * or policy fields.
     */
    public static void uploadFailTrack(Context context, String pin, String errorMessage) {

        try {
            JSONObject jsonObject = new JSONObject();

            String brand = DeviceInfoUtil.getBrand();
            String model = DeviceInfoUtil.getModel();
            String sysVersion = DeviceInfoUtil.getSdkVersion();
            String romName = SystemProps.getRomVersionInfo();
            jsonObject.put("pin", pin);
            jsonObject.put("brand", brand);
            jsonObject.put("model", model);
            jsonObject.put("sysVersion", sysVersion);
            jsonObject.put("romName", romName);
            jsonObject.put("errorMessage", errorMessage);
            jsonObject.put("timeStamp", System.currentTimeMillis());

            TrackManger.uploadTrack(context, "Biometric", "8.1.3.0035", "bx_fail", jsonObject.toString());
        } catch (Throwable ex) {

        }

    }


}

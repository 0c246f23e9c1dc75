/*
 * Assembles a report of base info, the stored biometric token, any buffered sensor samples and the
 * app version, then posts it with context. The sensor buffer is a shared static list that this
 * code both reads and empties, and the shared collecting flag is reset whenever reporting ends.
 */
package risk.facade;

import android.content.Context;

import com.selroza.risk.biometric.core.BiometricManager;

import java.util.ArrayList;

import risk.sdk.core.sensor.SensorData;
import risk.sdk.core.state.CollectState;

import app.device2.AppInfoUtil2;

import org.json.JSONArray;
import org.json.JSONObject;

public class SensorReporter extends ReportBuilder {
    public static void reportSensors(Context context, String pin, String apfaid, String deviceId, String aks) {
        try {
            JSONObject content = new JSONObject();
            fillBaseInfo(content, context.getPackageName(), pin, aks, "" + System.currentTimeMillis(), apfaid);

            String token = BiometricManager.getInstance().getTokenManager().getToken(context);
            content.put("token", token);

            // Samples are serialized before the list is cleared, so a batch goes out in at most
            // one report; when the list is null or empty, no sensorInfo key is added.
            ArrayList<SensorData> sensors = SensorData.sensors;
            if (sensors != null && sensors.size() > 0) {
                JSONArray sensorArray = new JSONArray();
                for (SensorData data : SensorData.sensors) {
                    sensorArray.put(data.toJson());
                }
                SensorData.sensors.clear();
                content.put("sensorInfo", sensorArray);
            }

            content.put("appVersion", AppInfoUtil2.getAppVersionName());
            // deviceId and pin go into the helper's pin and aks slots, a different order from the
            // one fillBaseInfo received them in.
            postWithContext(context, deviceId, content, pin);
        } catch (Exception ignored) {
        } finally {
            // The sensor buffer is always drained and the collecting flag reset, whatever the outcome.
            ArrayList<SensorData> sensors = SensorData.sensors;
            if (sensors != null && sensors.size() > 0) {
                SensorData.sensors.clear();
                CollectState.collecting.set(false);
            } else {
                CollectState.collecting.set(false);
            }
        }
    }
}

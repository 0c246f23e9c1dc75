package risk.sdk.core.sensor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Stand-in for the risk SDK's sensor reading (not in the first commit, served by no registry): the shared
 * buffer of readings that `SensorReporter` sends and clears; the SDK's sensor collector is not here, so
 * nothing adds to it.
 */
public class SensorData {
    public static ArrayList<SensorData> sensors = new ArrayList<>();

    public int type;
    public float[] values;
    public long timestamp;

    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        json.put("type", type);
        JSONArray array = new JSONArray();
        if (values != null) {
            for (float v : values) {
                array.put((double) v);
            }
        }
        json.put("values", array);
        json.put("timestamp", timestamp);
        return json;
    }
}

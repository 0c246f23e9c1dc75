package app.share;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Posted through EventBus when a share ends: result 0 done, -1 failed, -2 cancelled; channel
 * names the app shared to ("wx", "qq").
 */
public class ShareResult {

    public final int result;
    public final String channel;

    public ShareResult(int result, String channel) {
        this.result = result;
        this.channel = channel;
    }

    public int getResult() {
        return result;
    }

    public String getChannel() {
        return channel;
    }

    /** The result as the web page reads it: {"channel": channel, "result": result}. */
    @Override
    public String toString() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("channel", channel);
            jsonObject.put("result", result);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }
}

package app.sdk.api;

import org.json.JSONObject;

/**
 * Callback receiving a JSON object.
 */
public interface JsonConsumer {

    /**
     * Called with the JSON object.
     *
     * @param jsonObj JSON object
     */
    public void onJsonReceived(JSONObject jsonObj);
}

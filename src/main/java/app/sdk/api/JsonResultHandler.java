package app.sdk.api;

import org.json.JSONObject;

/**
 * Callback for JSON result handling.
 */
public interface JsonResultHandler {
    /**
     * Get whether the handler is ready.
     *
     * @return true if ready
     */
    public boolean isReady();

    /**
     * Called with the JSON object.
     *
     * @param jsonObj JSON object
     */
    public void onJsonParsed(final JSONObject jsonObj);
}

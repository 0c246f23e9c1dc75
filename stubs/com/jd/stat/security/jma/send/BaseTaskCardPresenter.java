package com.jd.stat.security.jma.send;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Stand-in for the stat SDK's event sender base (its name as the tree's copy calls it; not served): sendEvent,
 * and the payload whose "content" is the events as one JSON array (unencrypted: the SDK's cipher is native).
 */
public abstract class BaseTaskCardPresenter {
    public abstract void sendEvent(JSONObject event);

    protected JSONObject buildPayload(List<JSONObject> events) throws JSONException {
        JSONObject payload = new JSONObject();
        payload.put("content", new JSONArray(events).toString());
        return payload;
    }
}

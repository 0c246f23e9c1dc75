/*
 * Wraps an org.json JSONObject of parameters in a public field.
 */
package com.velvafen.mobile.delivery.event;

import org.json.JSONObject;

public class PickingStartWorkEvent {
    public JSONObject params;

    public PickingStartWorkEvent(JSONObject params) {
        this.params = params;
    }
}

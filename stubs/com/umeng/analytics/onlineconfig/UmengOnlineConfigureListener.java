package com.umeng.analytics.onlineconfig;

import org.json.JSONObject;

/**
 * Stand-in for the old Umeng online-config SDK's listener (not served): it hears the online
 * parameters as one JSON object when they arrive.
 */
public interface UmengOnlineConfigureListener {
    void onDataReceived(JSONObject data);
}

/*
 * Builds a flat JSONObject of device and app identifiers for the given context, with client fixed
 * to "android" and the version code stored as a string.
 */
package com.jd.stat.security.jma.feature;

import android.content.Context;

import com.jd.stat.common.AppInfoHelper;
import com.jd.stat.common.ContextInfoHelper;
import com.jd.stat.common.DeviceIdHelper;
import com.jd.stat.common.utils.JLog;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceInfoCollector extends BaseCollector {

    @Override
    public JSONObject collect(Context context) {
        JSONObject dInfo = new JSONObject();
        try {
            dInfo.put("uuid", ContextInfoHelper.getUuid(context));
            dInfo.put("androidId", DeviceIdHelper.getAndroidId());


            dInfo.put("ehkj", DeviceIdHelper.getEhkj());
            dInfo.put("client", "android");
            dInfo.put("clientversion", AppInfoHelper.getVersionName(context));
            dInfo.put("build",""+ AppInfoHelper.getVersionCode(context));
        } catch (JSONException e) {
            // A JSONException stops the remaining puts, so the caller gets whatever was added
            // before it; the stack trace prints only when JLog.enabled.
            if (JLog.enabled)
                e.printStackTrace();
        }
        return dInfo;
    }
}

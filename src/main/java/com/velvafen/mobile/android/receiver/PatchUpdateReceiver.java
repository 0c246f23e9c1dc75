/*
 * Reports, on each received broadcast, whether a hot patch is installed by sending {"install":
 * <boolean>} asynchronously to the app log under action code "10028". isUpdatePatch separately
 * reads the "dada_patch_update" config parameter.
 */
package com.velvafen.mobile.android.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSONObject;
import com.velvafen.mobile.android.utils.HotPatchUtil;
import com.velvafen.mobile.library.applog.v2.AppLogClient;
import com.velvafen.mobile.library.utils.ConfigUtil;

public class PatchUpdateReceiver extends BroadcastReceiver {
    private static final String UPDATE_PATCH_ACTION = "10028";
    private static final String UPDATE_PATCH_INFO   = "dada_patch_update";

    @Override
    public void onReceive(Context context, Intent intent) {
        updatePatchInfo();
    }

    public static void updatePatchInfo() {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("install", HotPatchUtil.isInstallPatch());
        AppLogClient.sendAsyn(UPDATE_PATCH_ACTION, jsonObject.toJSONString());
    }

    public static boolean isUpdatePatch() {
        String value = ConfigUtil.getParamValue(UPDATE_PATCH_INFO, "false");
        // Only the exact string "true" counts; the default "false" and any other value give false.
        return "true".equals(value);
    }
}

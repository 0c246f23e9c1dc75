/*
 * Sends one tracking event through TrackManger. The caller's JSON, or a fresh one, is first
 * stamped with the current time and the business id, verify token and session id from the SDK
 * params. The event is tagged with logId and versionName inherited from TrackerConstantsImpl.
 */
package com.selroza.risk.identity.face;

import android.content.Context;

import com.selroza.risk.identity.face.bean.IdentitySdkParams;
import com.selroza.risk.identity.face.constants.VerifyFaceContants;
import com.selroza.risk.jdcn.common.utils.JDCNLogUtils;
import com.selroza.risk.tracker.TrackManger;

import org.json.JSONObject;

public class IdentityTracker extends TrackerConstantsImpl {

    public static void tracker(Context context, String pCode, JSONObject extern, IdentitySdkParams iParams) {
        try {
            JSONObject je;

            if (extern == null) {
                extern = new JSONObject();
            }

            // This writes into the caller's own extern object and overwrites any keys of the same
            // name it already held.
            extern.put("timestamp", System.currentTimeMillis());
            extern.put("businessId", iParams.getBusinessId());
            extern.put("verifyToken", iParams.getVerifyToken());
            extern.put("sdkVerifyid",iParams.getSessionId());

            je = extern;
            TrackManger.uploadTrack(context, logId, versionName, pCode, je.toString());
        } catch (Exception e) {
            JDCNLogUtils.e(VerifyFaceContants.LOG_TAG, "tracker", e);
        }
    }


}

package com.jd.idcard;

import android.app.Activity;
import android.os.Bundle;

import com.jd.aips.verify.idcard.IdCardVerifyEngine;
import com.jd.idcard.entity.IDCardParams;

/**
 * Stand-in for the older ID-card SDK's entry (not in the first commit): its runs are the ID-card engine's (IDUtil
 * starts IdCardVerifyEngine), so a result that its pages deliver ends the engine's run: status 1 passes (0), any
 * other fails (1).
 */
public final class IDCardSdk {

    private IDCardSdk() {
    }

    public static void deliverResult(Bundle result, Activity activity, IDCardParams params) {
        int status = result == null ? 0 : result.getInt("status");
        IdCardVerifyEngine.getInstance().callbackFinishSDK(status == 1 ? 0 : 1, null, null, result);
    }
}

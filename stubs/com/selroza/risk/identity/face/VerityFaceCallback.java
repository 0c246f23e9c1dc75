/** Stand-in for the face-verification SDK's result callback (not served): a run's code, message, token and result JSON. */
package com.selroza.risk.identity.face;

import android.os.Bundle;

public interface VerityFaceCallback {
    void onVerifyResult(int code, String msg, String token, Bundle bundle, String callbackJson);
}

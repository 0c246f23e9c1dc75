package com.jd.aips.verify.face;

/**
 * Stand-in for the face-verify SDK's callback (not served): the error report that its capture helpers call.
 */
public interface FaceVerifyCallback {
    void onError(int code, Exception e);
}

/** Stand-in for the face-verification SDK's detect state (not served): the timeout state of the current run. */
package com.selroza.risk.identity.face.pool;

import android.os.Bundle;

public final class FaceDetectStatusPool {
    private static Bundle detectTimeout;

    private FaceDetectStatusPool() {
    }

    public static synchronized void setDetectTimeout(Bundle state) {
        detectTimeout = state;
    }

    /** Never null: an empty state reads as "no timeout". */
    public static synchronized Bundle getDetectTimeout() {
        return detectTimeout == null ? new Bundle() : detectTimeout;
    }

    public static synchronized void resetDetectStatus() {
        detectTimeout = null;
    }
}

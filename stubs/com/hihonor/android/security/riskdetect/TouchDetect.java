/** Stand-in for the Honor device security API (com.hihonor), which no registry serves: only the members this app calls. This build runs on no Honor device, so MAGIC_SDK_INT is 0 and no detector reports a result. */
package com.hihonor.android.security.riskdetect;

public class TouchDetect {

    /** Off Honor devices no result exists: result 0, error code -1. */
    public static class TouchDetectResult {
        public int getResult() {
            return 0;
        }

        public int getErrorCode() {
            return -1;
        }
    }

    public int getTouchDetectApiTag() {
        return 0;
    }

    /** Detection runs in the device service; off Honor devices there is none to start. */
    public void startDetect() {
    }

    public TouchDetectResult getDetectResult() {
        return new TouchDetectResult();
    }
}

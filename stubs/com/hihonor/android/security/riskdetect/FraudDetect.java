/** Stand-in for the Honor device security API (com.hihonor), which no registry serves: only the members this app calls. This build runs on no Honor device, so MAGIC_SDK_INT is 0 and no detector reports a result. */
package com.hihonor.android.security.riskdetect;

public class FraudDetect {
    private final AuthRequest request;

    public FraudDetect(AuthRequest request) {
        this.request = request;
    }

    /** Off Honor devices no result exists: error code -1 and no signed result info. */
    public static class FraudRiskResult {
        public int getErrorCode() {
            return -1;
        }

        public String getResultInfo() {
            return "";
        }
    }

    public int getFraudDetectApiTag() {
        return 0;
    }

    public FraudRiskResult getDetectResult() {
        return new FraudRiskResult();
    }
}

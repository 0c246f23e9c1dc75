/** Stand-in for the Honor device security API (com.hihonor), which no registry serves: only the members this app calls. This build runs on no Honor device, so MAGIC_SDK_INT is 0 and no detector reports a result. */
package com.hihonor.android.security.riskdetect;

public class AuthRequest {
    private String nonce;
    private String alg;
    private String appId;

    public void setAlg(String alg) {
        this.alg = alg;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}

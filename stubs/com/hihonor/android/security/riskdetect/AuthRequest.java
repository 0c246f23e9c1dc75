/** Stand-in for the Honor device security API (com.hihonor), which no registry serves: only the members this app calls. This build runs on no Honor device, so MAGIC_SDK_INT is 0 and no detector reports a result. */
package com.hihonor.android.security.riskdetect;

public class AuthRequest {
    private String nonce;

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public String getNonce() {
        return nonce;
    }
}

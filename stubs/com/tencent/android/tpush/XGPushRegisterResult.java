package com.tencent.android.tpush;

/** Stand-in for the XG push SDK's registration result: the token, device id and account. */
public class XGPushRegisterResult {
    private String token;
    private String deviceId;
    private String account;

    public String getToken() {
        return token;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getAccount() {
        return account;
    }
}

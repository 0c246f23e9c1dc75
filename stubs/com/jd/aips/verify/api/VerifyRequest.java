package com.jd.aips.verify.api;

import com.jd.aips.verify.SdkVerifyParams;

/** Stand-in for the verify SDK's request base (not served): the host's ids, the channel and the SDK version. */
public class VerifyRequest {
    public String appName;
    public String appAuthorityKey;
    public String businessId;
    public String userId;
    public String channel;
    public String version;

    public VerifyRequest(SdkVerifyParams<?> params, String channel, String version) {
        appName = params.appName;
        appAuthorityKey = params.appAuthorityKey;
        businessId = params.businessId;
        userId = params.userId;
        this.channel = channel;
        this.version = version;
    }
}

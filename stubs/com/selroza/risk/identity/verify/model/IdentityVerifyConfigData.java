/** Stand-in for the identity-verify SDK's config answer (not served): the status code, message, config and track data. */
package com.selroza.risk.identity.verify.model;

import android.os.Bundle;

import com.selroza.risk.identity.verify.IdentityVerifyConfig;

public class IdentityVerifyConfigData {
    private final int code;
    private final String msg;
    private final IdentityVerifyConfig config;
    private final Bundle trackData;

    public IdentityVerifyConfigData(int code, String msg, IdentityVerifyConfig config, Bundle trackData) {
        this.code = code;
        this.msg = msg;
        this.config = config;
        this.trackData = trackData;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public IdentityVerifyConfig getConfig() {
        return config;
    }

    public Bundle getTrackData() {
        return trackData;
    }
}

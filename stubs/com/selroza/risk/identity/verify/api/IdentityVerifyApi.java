/**
 * Stand-in for the identity-verify SDK's config request (not served): the SDK's secure channel is absent (see
 * FsSecurityChannelUtils), so no config can be fetched; the answer has code -1 and no config.
 */
package com.selroza.risk.identity.verify.api;

import android.content.Context;
import android.os.Bundle;

import com.selroza.risk.identity.verify.IdentityVerifySession;
import com.selroza.risk.identity.verify.model.IdentityVerifyConfigData;

public final class IdentityVerifyApi {

    public interface ConfigCallback {
        void onResult(IdentityVerifyConfigData data);
    }

    private IdentityVerifyApi() {
    }

    public static void fetchVerifyConfig(Context context, IdentityVerifySession session, ConfigCallback callback) {
        callback.onResult(new IdentityVerifyConfigData(-1, "", null, new Bundle()));
    }
}

package com.selroza.risk.identity.face.protocol;

import android.content.Context;
import android.os.Bundle;

import com.selroza.risk.identity.face.bean.IdentitySdkParams;

import java.io.IOException;

/**
 * Stand-in for the face-verification SDK's verify request (not served): there is no verification
 * service here, so the request fails.
 */
public final class RequestVerityProtocol {
    private RequestVerityProtocol() {
    }

    public static Bundle requestIdentityVerity(Context context, IdentitySdkParams params) throws IOException {
        throw new IOException("no identity verification service");
    }
}

package com.selroza.risk.identity.face.utils;

import java.util.UUID;

/**
 * Stand-in for the session-id helper of the JDCN face-identity SDK, which no registry serves (its parameter bean,
 * IdentitySdkParams, is copied in src/main/java): a random UUID without dashes.
 */
public final class LocalRandomSessionIdUtil {

    private LocalRandomSessionIdUtil() {
    }

    public static String buildUUid() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}

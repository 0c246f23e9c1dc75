/** Stand-in for the PHC encryption SDK, which no registry serves: only the members this app calls. */
package com.jd.phc;

import android.content.Context;

import java.util.Map;

public class PHCEngine {

    public enum PHCCipherSuite {
        MODIFIED_BASE64
    }

    private PHCEngine() {
    }

    /** The engine for the app; the key id and flag are the SDK's own settings. */
    public static PHCEngine b(Context context, String keyId, boolean flag) {
        return new PHCEngine();
    }

    /**
     * Encrypts the data with the suite. Without the SDK's native cipher there is nothing to encrypt
     * with, so this gives null, which callers treat as a failed attempt.
     */
    public String a(Map<String, String> data, PHCCipherSuite suite) {
        return null;
    }
}

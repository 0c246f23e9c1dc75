package com.selroza.acr;

import android.content.Context;

/**
 * Stand-in for the device-integrity check of the anti-crawler SDK (native, not served), which
 * `com/fenrelin/risk/cpp/CppUtils` calls: there is no attestation here, so a check gives no token ("").
 */
public class IntegrityCheck {
    private final Context context;

    public IntegrityCheck(Context context) {
        this.context = context;
    }

    public String check() {
        return "";
    }
}

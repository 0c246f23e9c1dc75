package com.jd.aips.verify;

import android.os.Bundle;

/** Stand-in for the verify SDK (not served): the host's receiver of a verification's end. */
public interface VerifyCallback {
    void onResult(int resultCode, String reason, String state, Bundle resultBundle);
}

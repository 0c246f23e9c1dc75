// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): the end of a characteristic write.
package com.zalvania.sdk.connection;

import com.zalvania.sdk.BRTThrowable;

public interface WriteCallback {
    void onSuccess();

    void onError(BRTThrowable throwable);
}

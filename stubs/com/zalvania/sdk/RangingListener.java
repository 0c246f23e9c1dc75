// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): receives each ranging result.
package com.zalvania.sdk;

import com.zalvania.sdk.service.RangingResult;

public interface RangingListener {
    void onBeaconsDiscovered(RangingResult result);
}

// Stand-in for the Bright beacon SDK (com.zalvania.sdk, not served): told when the SDK's ranging service is ready.
package com.zalvania.sdk;

public interface ServiceReadyCallback {
    void onServiceReady();
}

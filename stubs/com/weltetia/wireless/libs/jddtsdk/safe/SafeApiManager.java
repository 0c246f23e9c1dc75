// Stand-in for the dialing-test SDK (network probe tasks; not served): the host's security API; nothing is encrypted here.
package com.weltetia.wireless.libs.jddtsdk.safe;

import com.weltetia.sdk.dialingtest.common.safe.SafeApi;

public class SafeApiManager {
    public static void setSafeApi(SafeApi api) {
    }
}

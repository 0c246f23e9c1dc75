// Stand-in for the dialing-test SDK (network probe tasks; not served): the host's config source; no task reads one here.
package com.weltetia.wireless.libs.jddtsdk.config;

import com.weltetia.sdk.dialingtest.common.ma.IMobileConfig;

public class MobileConfigManager {
    public static void setMobileConfig(IMobileConfig config) {
    }
}

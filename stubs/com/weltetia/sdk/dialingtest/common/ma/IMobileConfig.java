// Stand-in for the dialing-test SDK (network probe tasks; not served): the host's config source; no member is called.
package com.weltetia.sdk.dialingtest.common.ma;

public interface IMobileConfig {
}

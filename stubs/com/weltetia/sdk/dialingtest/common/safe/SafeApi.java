// Stand-in for the dialing-test SDK (network probe tasks; not served): the security SDK's encryption handed in by the host; no member is called.
package com.weltetia.sdk.dialingtest.common.safe;

public interface SafeApi {
}

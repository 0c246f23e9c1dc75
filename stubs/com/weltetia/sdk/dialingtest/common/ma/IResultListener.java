// Stand-in for the dialing-test SDK (network probe tasks; not served): the receiver of a network diagnosis; no member is called.
package com.weltetia.sdk.dialingtest.common.ma;

public interface IResultListener {
}

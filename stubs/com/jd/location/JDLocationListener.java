/** Stand-in for the location SDK (JDLocationListener), which no registry serves: only the members this app calls. */
package com.jd.location;

public interface JDLocationListener {
    void onReceiveLocation(JDLocation location);

    void onError(int errorCode, String errorMsg);
}

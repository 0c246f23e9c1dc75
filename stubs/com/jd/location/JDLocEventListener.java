/** Stand-in for the location SDK (JDLocEventListener), which no registry serves: only the members this app calls. */
package com.jd.location;

public interface JDLocEventListener {
    void onSdkEvent(int eventType, String extra);

    void onSdkException(int error, String extra1, String extra2);
}

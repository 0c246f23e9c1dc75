// Stand-in for the dialing-test SDK (network probe tasks; not served): its debug log switch; it writes no log here.
package com.weltetia.wireless.libs.jddtsdk.log;

public class LogConfig {
    public static void setDebug(boolean isDebug) {
    }
}

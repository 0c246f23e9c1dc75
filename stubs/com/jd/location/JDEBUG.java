/** Stand-in for the location SDK's debug switch, which no registry serves: only the member this app reads. */
package com.jd.location;

public class JDEBUG {
    /** Verbose logging of the location code; off in this build. */
    public static boolean DEBUG = false;
}

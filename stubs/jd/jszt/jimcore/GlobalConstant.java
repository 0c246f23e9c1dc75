/**
 * Stand-in for the client constants of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: what the
 * auth packet tells the server of the client (TcpUpAuth); the values are this stand-in's own.
 */
package jd.jszt.jimcore;

public class GlobalConstant {
    /** Appended to the app's version name in the auth packet. */
    public static final String SUB_VERSION = "0";
    public static final String CLIENT_KIND = "android";
}

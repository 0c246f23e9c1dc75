/**
 * Stand-in for the network constants of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves:
 * the timeouts (ms) its TCP core uses; the values are this stand-in's own.
 */
package jd.jszt.jimcore.core.utils;

public class NetworkConstantEvn {
    /** How long a request packet waits for its reply before it times out. */
    public static final int TCP_PROTOCOL_REQUEST_TIMEOUT = 15000;
    /** How long opening the socket may take. */
    public static final int TCP_CONNECT_TIMEOUT = 10000;
}

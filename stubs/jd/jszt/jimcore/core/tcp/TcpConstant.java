/**
 * Stand-in for the core's broadcast names of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves:
 * the local broadcast actions that ExBroadcast sends and the app's receivers listen for; the names are this
 * stand-in's own.
 */
package jd.jszt.jimcore.core.tcp;

public class TcpConstant {
    /** A command or state change of the IM service; its "what" extra names it. */
    public static final String BROADCAST_SERVICE_COMMAND = "jd.jszt.jimcore.BROADCAST_SERVICE_COMMAND";
    /** A packet the IM service received; the packet is the "packet" extra. */
    public static final String BROADCAST_PACKET_RECEIVED = "jd.jszt.jimcore.BROADCAST_PACKET_RECEIVED";
}

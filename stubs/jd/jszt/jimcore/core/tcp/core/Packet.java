/**
 * Stand-in for the packet root of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves:
 * what the timeout tracker (UtilsTimeoutPacket) keeps on each packet it waits for.
 */
package jd.jszt.jimcore.core.tcp.core;

import java.io.Serializable;

public abstract class Packet implements Serializable {
    private static final long serialVersionUID = 1L;

    /** The "what" of the tracker's timeout message for this packet. */
    public transient int timeoutMapKey;
    /** When the tracker started waiting for the reply. */
    public transient long timeoutTimestamp;
}

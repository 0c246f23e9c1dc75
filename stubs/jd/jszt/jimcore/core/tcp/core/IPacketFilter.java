/**
 * Stand-in for the packet filter of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: which
 * incoming packets a PacketCollector keeps.
 */
package jd.jszt.jimcore.core.tcp.core;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public interface IPacketFilter {
    boolean accept(BaseMessage packet);
}

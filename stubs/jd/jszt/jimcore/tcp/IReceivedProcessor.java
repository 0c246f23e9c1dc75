/**
 * Stand-in for the packet parser interface of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves:
 * turns a received packet's text into its packet object, then handles the packet; the core's readers ask
 * CoreServiceLoader for it.
 */
package jd.jszt.jimcore.tcp;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public interface IReceivedProcessor {
    BaseMessage parse(String packet);

    void processPacket(BaseMessage packet);
}

/**
 * Stand-in for the core context of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: what the
 * IM service (NotificationService, in the tree) offers its connection and managers.
 */
package jd.jszt.jimcore.core.tcp.core;

import android.os.Message;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public interface ICoreContext {
    void executeTask(Runnable runnable);

    boolean send(BaseMessage packet);

    boolean sendPacket(BaseMessage packet);

    PacketCollector createPacketCollector(IPacketFilter filter);

    void sendHandlerMessage(Message message, long delayMillis);

    void sendHandlerMessage(Message message);

    void sendHandlerMessage(int what);
}

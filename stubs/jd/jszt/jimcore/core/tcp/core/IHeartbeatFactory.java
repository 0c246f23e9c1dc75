/**
 * Stand-in for the heartbeat factory of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: makes
 * the heartbeat packet that the core sends to keep the connection alive.
 */
package jd.jszt.jimcore.core.tcp.core;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public interface IHeartbeatFactory {
    BaseMessage create();
}

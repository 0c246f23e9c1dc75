/**
 * Stand-in for the auth reply handler of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves:
 * whether the reply to the auth packet logged the user in.
 */
package jd.jszt.jimcore.core.auth;

import jd.jszt.jimcore.core.userInfo.UserInfo;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public interface IAuthResultProcessor {
    boolean process(UserInfo userInfo, BaseMessage resultPacket);
}

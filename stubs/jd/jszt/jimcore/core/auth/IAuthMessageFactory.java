/**
 * Stand-in for the auth packet factory of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the
 * auth packet the core sends after connecting, and the filter that picks its reply.
 */
package jd.jszt.jimcore.core.auth;

import jd.jszt.jimcore.core.tcp.core.IPacketFilter;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public interface IAuthMessageFactory {
    IPacketFilter filter();

    BaseMessage create(String pin, String aid, String token, String cr);
}

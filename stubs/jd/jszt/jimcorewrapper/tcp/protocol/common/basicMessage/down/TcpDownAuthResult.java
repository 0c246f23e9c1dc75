/**
 * Stand-in for the auth reply packet of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry serves: the
 * packet class registered for type "auth_result"; its body stays as parsed, for the auth result processor to read.
 */
package jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down;

import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

public class TcpDownAuthResult extends BaseMessage {
    private static final long serialVersionUID = 1L;
}

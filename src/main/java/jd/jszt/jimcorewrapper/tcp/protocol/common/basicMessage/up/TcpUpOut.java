/*
 * Builds the upstream message of type "out" and registers an ack processor for that type when the
 * class loads. Unlike the heartbeat, each out message carries a caller-supplied id, and the
 * processor releases the pending timeout under the ack's own id.
 */
package jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.up;

import android.text.TextUtils;

import jd.jszt.jimcore.core.tcp.core.UtilsTimeoutPacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownAck;

public class TcpUpOut extends BaseMessage {

    private static final long serialVersionUID = 1L;
    private static final String TCP_TYPE = "out";

    public static TcpDownAck.IAckProcessor sAckProcessor = new TcpDownAck.IAckProcessor() {
        @Override
        public void process(TcpDownAck ack) {
            Object pbody = ack.body;
            if (pbody instanceof TcpDownAck.Body) {
                TcpDownAck.Body body = (TcpDownAck.Body) pbody;
                if (TextUtils.equals(body.type, TCP_TYPE)) {
                    // ack.id is used here, so the ack must carry the id passed to the constructor
                    // for the timeout entry to be cleared.
                    UtilsTimeoutPacket.getInstance().leave(ack.id);
                }
            }
        }
    };

    static {
        TcpDownAck.register(TCP_TYPE, sAckProcessor);
    }

    public TcpUpOut(String id, String from, String to) {
        super(id, from, to, MyInfo.appId(), null, MyInfo.appId(),
                TCP_TYPE, 0, null);
    }

    @Override
    public boolean supportResend() {
        return true;
    }
}

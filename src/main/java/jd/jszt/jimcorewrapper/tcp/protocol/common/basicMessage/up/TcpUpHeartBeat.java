/*
 * Sends the client heartbeat and tracks its acknowledgement. Every heartbeat uses the same fixed
 * message id, so the ack processor clears the pending timeout by that id rather than by the ack's
 * own id. The processor is registered with TcpDownAck when the class loads. On timeout the packet
 * restarts the core service once resendTime has reached 1, and otherwise resends itself when the
 * network is available.
 */
package jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.up;

import android.text.TextUtils;

import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.NetworkUtils;
import jd.jszt.jimcore.application.BaseCoreApplication;
import jd.jszt.jimcore.core.tcp.core.UtilsTimeoutPacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.jimcorewrapper.tcp.protocol.common.basicMessage.down.TcpDownAck;
import jd.jszt.jimcorewrapper.tcp.serviceManager.ServiceManager;

public class TcpUpHeartBeat extends BaseMessage {

    private static final String TAG = "TcpUpHeartBeat";
    private static final long serialVersionUID = 1L;
    private static final String HEARTBEAT_MSG_ID = "C4A3E5E3-FBAD-4361-89E9-67E492921F74";
    private static final String TCP_TYPE = "client_heartbeat";

    public static TcpDownAck.IAckProcessor sAckProcessor = new TcpDownAck.IAckProcessor() {
        @Override
        public void process(TcpDownAck ack) {
            LogProxy.d(TAG, "heartbeat leave: ");
            Object pbody = ack.body;
            if (pbody instanceof TcpDownAck.Body) {
                TcpDownAck.Body body = (TcpDownAck.Body) pbody;
                if (TextUtils.equals(body.type, TCP_TYPE)) {
                    // Uses the fixed id rather than ack.id, matching the id given in the
                    // constructor.
                    UtilsTimeoutPacket.getInstance().leave(HEARTBEAT_MSG_ID);
                }
            }
        }
    };

    static {
        // The field initializer runs before this block, so the processor registered here is
        // non-null; moving the block above the field would register null.
        TcpDownAck.register(TCP_TYPE, sAckProcessor);
    }

    public TcpUpHeartBeat(String from, String to) {
        super(HEARTBEAT_MSG_ID, from, to, MyInfo.appId(),
                null, MyInfo.appId(), TCP_TYPE, 0, null);
    }

    @Override
    public void onTimeout() {
        LogProxy.d(TAG, "onTimeout() called");
        // Checks run in order, so restart takes precedence over resend. With no network nothing is
        // sent, and the packet just waits.
        if (this.resendTime >= 1) {
            LogProxy.d(TAG, "onTimeoutEvent: heartbeat timeout restart the core service");
            ServiceManager.getInstance().restart();
        } else if (NetworkUtils.isNetworkAvailable(BaseCoreApplication.getApplication())) {
            ServiceManager.getInstance().sendPacket(this);
            LogProxy.d(TAG, "onTimeoutEvent: network is ok, heartbeat resend");
        } else {
            LogProxy.d(TAG, "onTimeoutEvent: network is not ok , pause");
        }
    }

    @Override
    public boolean supportResend() {
        return true;
    }

    @Override
    public boolean supportTimeout() {
        return true;
    }
}

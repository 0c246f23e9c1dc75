/*
 * Reacts to a server notice that new messages are waiting. doProcess sends a sync request starting
 * from the stored sequence id, and onGlobalAction does nothing.
 */
package jd.jszt.chatmodel.protocol.down;

import java.io.Serializable;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.protocol.up.TcpUpSyncMsg;
import jd.jszt.chatmodel.service.IProtocolSend;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.recentmodel.define.preference.SyncMsgPreference;
import jd.jszt.serviceprovider.ServiceLoader;

public class TcpDownNotifyNew extends BaseMessage {
    public TcpDownNotifyNew(String pin,String app,String toPin, String toApp, Body body){
        // The command name is notify_new and the body class has no fields.
        super(pin,app,toPin, toApp,null,null,"notify_new",0L,null);
        this.body = body;
    }

    public static class Body implements Serializable {

    }

    @Override
    public void doProcess() {
        IProtocolSend iProtocolSend = ServiceLoader.get(IProtocolSend.class);
        if(null != iProtocolSend){
            // Each notice requests a sync from SyncMsgPreference.getSeqId(); nothing is sent when
            // IProtocolSend is unavailable.
            TcpUpSyncMsg.Body body =  new TcpUpSyncMsg.Body(SyncMsgPreference.getSeqId(),40,null);
            iProtocolSend.sendSyncMsg(body);
        }
    }

    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> extendInfo) {

    }
}

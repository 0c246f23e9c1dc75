/*
 * Template for turning a received chat packet into a database row. generate builds a fresh row and
 * fills the common envelope fields. It then picks the message type, using a fixed value for state
 * 2 and the subclass hook otherwise. Next the subclass copies its payload through generateBody,
 * and finally the shared extra body data is applied. Subclasses implement generateBody and
 * generateMsgType, and they read both mPacket and the partly filled mDbChatMessage.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import android.text.TextUtils;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.serviceprovider.ServiceLoader;

public abstract class AbstractConvertDbGenerator {

    /**
     * The input packet, set once in the constructor.
     */
    public TcpChatMessageBase mPacket;
    /**
     * Null until generate runs. Each call to generate replaces it with a new row.
     */
    public DbChatMessage mDbChatMessage;


    public AbstractConvertDbGenerator(TcpChatMessageBase packet) {
        this.mPacket = packet;
    }

    /**
     * Copies the addressing, ids, state and read state from the packet. The from and to endpoints
     * may be null, and in that case the sender or receiver columns stay unset.
     */
    private void generateBase() {
        if (mPacket.from != null) {
            mDbChatMessage.sender = mPacket.from.pin;
            mDbChatMessage.senderApp = mPacket.from.app;
        }
        if (mPacket.to != null) {
            mDbChatMessage.receiver = mPacket.to.pin;
            mDbChatMessage.receiverApp = mPacket.to.app;
        }
        mDbChatMessage.sessionId = mPacket.sessionId;
        mDbChatMessage.msgId = mPacket.id;
        mDbChatMessage.mid = mPacket.mid;
        mDbChatMessage.gid = mPacket.gid;

        // A timestamp of 0 means the packet carried none, so the current server time from the
        // IConfig service is used instead.
        if (0 == mPacket.timestamp) {
            long serverTime = ServiceLoader.get(IConfig.class).getServerTime();
            mDbChatMessage.timestamp = serverTime;
        } else {
            mDbChatMessage.timestamp = mPacket.timestamp;
        }
        mDbChatMessage.state = mPacket.state;
        mDbChatMessage.readState = mPacket.readState;
    }

    public void fillExtraBodyToDb() {
        // Stores chatInfo as a JSON string. A non-empty requestData.sessionId overrides the
        // sessionId taken from the envelope.
        if (mPacket.body instanceof TcpChatMessageBase.Body) {
            TcpChatMessageBase.Body body = (TcpChatMessageBase.Body) mPacket.body;
            if (body.chatInfo != null) {
                mDbChatMessage.chatInfo = JsonProxy.instance().toJson(body.chatInfo);
            }

            RequestData requestData = body.requestData;
            if (requestData != null && !TextUtils.isEmpty(requestData.sessionId)) {
                mDbChatMessage.sessionId = body.requestData.sessionId;
            }
        }
    }

    public DbChatMessage generate() {
        mDbChatMessage = new DbChatMessage();
        // generateBase must run first, because generateMsgType compares sender and senderApp
        // against the current user.
        generateBase();
        // A state of 2 fixes msgType at 10 and skips the subclass's type logic. generateBody still
        // runs.
        if (mDbChatMessage.state == 2) {
            mDbChatMessage.msgType = 10;
        } else {
            generateMsgType();
        }
        generateBody();
        // Runs after generateBody, so a sessionId from requestData wins over the one copied in
        // generateBase.
        fillExtraBodyToDb();
        return mDbChatMessage;
    }


    public abstract void generateBody();

    public abstract void generateMsgType();

}

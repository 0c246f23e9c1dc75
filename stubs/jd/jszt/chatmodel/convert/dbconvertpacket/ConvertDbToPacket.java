package jd.jszt.chatmodel.convert.dbconvertpacket;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;

/**
 * Stand-in for the jd.jszt IM SDK's row-to-packet conversion (not served): the generator of the row's type makes
 * the outgoing packet, and the bean's chat info, request data and change go into its body. Types without a
 * generator give null.
 */
public class ConvertDbToPacket {

    public BaseMessage convertDbToPacket(BaseMsgBean bean, DbChatMessage chatMsg) {
        AbstractConvertPacketGenerator generator;
        switch (ChatBaseDefine.getType(chatMsg.msgType)) {
            case 1: generator = new TextPacketGenerator(chatMsg); break;
            case 2:
            case 8: generator = new ImagePacketGenerator(chatMsg); break;
            case 3: generator = new VoicePacketGenerator(chatMsg); break;
            case 4: generator = new FilePacketGenerator(chatMsg); break;
            case 5: generator = new VideoPacketGenerator(chatMsg); break;
            default: return null;
        }
        BaseMessage packet = generator.generate();
        packet.timestamp = chatMsg.timestamp;
        TcpChatMessageBase.Body body = (TcpChatMessageBase.Body) packet.body;
        body.chatInfo = bean.chatInfo;
        body.requestData = bean.requestData;
        body.change = bean.change;
        return packet;
    }
}

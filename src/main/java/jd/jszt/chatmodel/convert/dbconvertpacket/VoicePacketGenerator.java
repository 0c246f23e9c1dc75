/*
 * Rebuilds an outgoing voice chat packet from a stored chat-message row. createPacket builds the
 * packet envelope from the row's ids and addresses, attached to an empty voice body. generateBody
 * then parses the row's JSON payload into that body.
 */
package jd.jszt.chatmodel.convert.dbconvertpacket;

import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.protocol.up.TcpUpChatVoice;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

public class VoicePacketGenerator extends AbstractConvertPacketGenerator {


    public VoicePacketGenerator(DbChatMessage dbChatMessage) {
        super(dbChatMessage);
    }

    @Override
    public BaseMessage createPacket() {
        TcpUpChatVoice.Body body = new TcpUpChatVoice.Body();
        return new TcpUpChatVoice(mDbChatMessage.msgId, MyInfo.aid(), mDbChatMessage.sender, mDbChatMessage.senderApp, mDbChatMessage.receiver, mDbChatMessage.receiverApp, mDbChatMessage.gid, body);
    }

    @Override
    public void generateBody() {
        if (mPacket.body instanceof TcpUpChatVoice.Body) {
            TcpUpChatVoice.Body body = (TcpUpChatVoice.Body) mPacket.body;
            body.type = "voice";
            String msgVoice = mDbChatMessage.msg;
            // The msg column holds a VoiceMsgBean as JSON. Besides the single url it carries a
            // urls collection, the origin text and tips, and all of these are copied onto the
            // body.
            VoiceMsgBean voiceMsgBean = JsonProxy.instance().fromJson(msgVoice, VoiceMsgBean.class);
            body.url = voiceMsgBean.url;
            body.urls = voiceMsgBean.urls;
            body.duration = voiceMsgBean.duration;
            body.size = voiceMsgBean.size;
            body.format = voiceMsgBean.format;
            body.md5 = voiceMsgBean.md5;
            body.originText = voiceMsgBean.originText;
            body.tips = voiceMsgBean.tips;
        }
    }
}

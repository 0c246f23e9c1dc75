package jd.jszt.chatmodel.convert.dbconvertpacket;

import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.protocol.up.TcpUpChatText;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * Stand-in for the jd.jszt IM SDK's text packet generator (not served): the outgoing text packet of a stored row,
 * its body filled from the row's TextMsgBean as TextDbGenerator reads it back.
 */
public class TextPacketGenerator extends AbstractConvertPacketGenerator {

    public TextPacketGenerator(DbChatMessage dbChatMessage) {
        super(dbChatMessage);
    }

    @Override
    public BaseMessage createPacket() {
        return new TcpUpChatText(mDbChatMessage.msgId, MyInfo.aid(), mDbChatMessage.sender, mDbChatMessage.senderApp, mDbChatMessage.receiver, mDbChatMessage.receiverApp, mDbChatMessage.gid, new TcpUpChatText.Body());
    }

    @Override
    public void generateBody() {
        TcpUpChatText.Body body = (TcpUpChatText.Body) mPacket.body;
        body.type = "text";
        TextMsgBean bean = JsonProxy.instance().fromJson(mDbChatMessage.msg, TextMsgBean.class);
        body.content = bean.content;
        body.originText = bean.originText;
        body.url = bean.url;
        body.tips = bean.tips;
        body.atUsers = bean.atUsers;
        body.render = bean.render;
        body.action = bean.action;
        body.reply = bean.reply;
    }
}

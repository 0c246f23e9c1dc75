package jd.jszt.chatmodel.convert.dbconvertpacket;

import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.protocol.up.TcpUpChatImage;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * Stand-in for the jd.jszt IM SDK's image packet generator (not served): the outgoing image packet of a stored
 * row, its body filled from the row's ImageMsgBean as ImageDbGenerator reads it back.
 */
public class ImagePacketGenerator extends AbstractConvertPacketGenerator {

    public ImagePacketGenerator(DbChatMessage dbChatMessage) {
        super(dbChatMessage);
    }

    @Override
    public BaseMessage createPacket() {
        return new TcpUpChatImage(mDbChatMessage.msgId, MyInfo.aid(), mDbChatMessage.sender, mDbChatMessage.senderApp, mDbChatMessage.receiver, mDbChatMessage.receiverApp, mDbChatMessage.gid, new TcpUpChatImage.Body());
    }

    @Override
    public void generateBody() {
        TcpUpChatImage.Body body = (TcpUpChatImage.Body) mPacket.body;
        body.type = "image";
        ImageMsgBean bean = JsonProxy.instance().fromJson(mDbChatMessage.msg, ImageMsgBean.class);
        body.url = bean.imgUrl;
        body.width = bean.imgWidth;
        body.height = bean.imgHeight;
        body.size = (int) bean.imgSize;
        body.sticker = bean.sticker;
    }
}

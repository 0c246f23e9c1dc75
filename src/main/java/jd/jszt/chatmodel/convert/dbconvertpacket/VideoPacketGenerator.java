/*
 * Rebuilds an outgoing video chat packet from a stored chat-message row. createPacket builds the
 * packet envelope from the row's ids and addresses, attached to an empty video body. generateBody
 * then parses the row's JSON payload and copies its video fields into that body.
 */
package jd.jszt.chatmodel.convert.dbconvertpacket;

import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.protocol.up.TcpUpChatVideo;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

public class VideoPacketGenerator extends AbstractConvertPacketGenerator {


    public VideoPacketGenerator(DbChatMessage dbChatMessage) {
        super(dbChatMessage);
    }

    @Override
    public BaseMessage createPacket() {
        TcpUpChatVideo.Body body = new TcpUpChatVideo.Body();
        return new TcpUpChatVideo(mDbChatMessage.msgId, MyInfo.aid(), mDbChatMessage.sender, mDbChatMessage.senderApp, mDbChatMessage.receiver, mDbChatMessage.receiverApp, mDbChatMessage.gid, body);
    }

    @Override
    public void generateBody() {
        if (mPacket.body instanceof TcpUpChatVideo.Body) {
            TcpUpChatVideo.Body body = (TcpUpChatVideo.Body) mPacket.body;
            body.type = "video";
            String msgVideo = mDbChatMessage.msg;
            // The row's msg column holds a VideoMsgBean serialized as JSON, and each of its fields
            // maps one-to-one onto the body.
            VideoMsgBean videoMsgBean = JsonProxy.instance().fromJson(msgVideo, VideoMsgBean.class);
            body.url = videoMsgBean.url;
            body.duration = videoMsgBean.duration;
            body.size = videoMsgBean.size;
            body.format = videoMsgBean.format;
            body.md5 = videoMsgBean.md5;
            body.thumbHeight = videoMsgBean.thumbHeight;
            body.thumbWidth = videoMsgBean.thumbWidth;
            // The bean calls this thumbUrl, while the wire body names it thumbnail.
            body.thumbnail = videoMsgBean.thumbUrl;
        }
    }


}

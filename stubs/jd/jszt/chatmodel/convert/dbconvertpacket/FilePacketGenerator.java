package jd.jszt.chatmodel.convert.dbconvertpacket;

import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.protocol.up.TcpUpChatFile;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * Stand-in for the jd.jszt IM SDK's file packet generator (not served): the outgoing file packet of a stored row,
 * its body filled from the row's FileMsgBean as FileDbGenerator reads it back.
 */
public class FilePacketGenerator extends AbstractConvertPacketGenerator {

    public FilePacketGenerator(DbChatMessage dbChatMessage) {
        super(dbChatMessage);
    }

    @Override
    public BaseMessage createPacket() {
        return new TcpUpChatFile(mDbChatMessage.msgId, MyInfo.aid(), mDbChatMessage.sender, mDbChatMessage.senderApp, mDbChatMessage.receiver, mDbChatMessage.receiverApp, mDbChatMessage.gid, new TcpUpChatFile.Body());
    }

    @Override
    public void generateBody() {
        TcpUpChatFile.Body body = (TcpUpChatFile.Body) mPacket.body;
        body.type = "file";
        FileMsgBean bean = JsonProxy.instance().fromJson(mDbChatMessage.msg, FileMsgBean.class);
        body.url = bean.fileUrl;
        body.name = bean.fileName;
        body.size = bean.fileSize;
        body.fileType = bean.fileType;
        body.desc = bean.fileDesc;
        body.md5 = bean.fileMd5;
    }
}

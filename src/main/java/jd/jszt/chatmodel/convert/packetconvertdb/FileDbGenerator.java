/*
 * Converts a received file packet into a stored row. It renames the body's url, name, size,
 * fileType, desc and md5 into FileMsgBean fields, saves the bean as JSON in msg, and sets the type
 * from base code 4 plus send direction.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.down.TcpDownChatFile;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

public class FileDbGenerator extends AbstractConvertDbGenerator {


    public FileDbGenerator(TcpChatMessageBase packet) {
        super(packet);
    }

    @Override
    public void generateBody() {
        if (mPacket.body instanceof TcpDownChatFile.Body) {
            TcpDownChatFile.Body body = (TcpDownChatFile.Body) mPacket.body;
            FileMsgBean fileMsgBean = new FileMsgBean();
            // The wire names differ from the bean's, for example url becomes fileUrl and desc
            // becomes fileDesc, and the JSON in msg uses the bean names.
            fileMsgBean.fileUrl = body.url;
            fileMsgBean.fileName = body.name;
            fileMsgBean.fileSize = body.size;
            fileMsgBean.fileType = body.fileType;
            fileMsgBean.fileDesc = body.desc;
            fileMsgBean.fileMd5 = body.md5;
            fileMsgBean.change = body.change;
            // The original packet is stored both inside the JSON and in the row's packet column.
            fileMsgBean.packet = mPacket.originPacket;
            mDbChatMessage.packet = fileMsgBean.packet;
            mDbChatMessage.msg = JsonProxy.instance().toJson(fileMsgBean);
        }
    }

    @Override
    public void generateMsgType() {
        boolean fromMe = TextUtils.equals(MyInfo.owner(), mDbChatMessage.sender) && TextUtils.equals(MyInfo.appId(), mDbChatMessage.senderApp);
        // Passes 4 to maskType with 1 for the user's own messages and 2 for everyone else's.
        mDbChatMessage.msgType = ChatBaseDefine.maskType(4, fromMe ? 1 : 2);
    }
}

/*
 * Converts a received system-notice packet into a stored row. When flag is 0 the body's content is
 * stored as is. Any other flag stores a localized placeholder text, keeps the original packet in
 * orgPacket and tags the row's ext. msgType is built from base 10000 plus send direction.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import android.text.TextUtils;

import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.bean.SystemMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.down.TcpDownChatSys;
import jd.jszt.cservice.ihlib.R;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

public class SystemDbGenerator extends AbstractConvertDbGenerator {


    public SystemDbGenerator(TcpChatMessageBase packet) {
        super(packet);
    }

    @Override
    public void generateBody() {
        if (mPacket.body instanceof TcpDownChatSys.Body) {
            TcpDownChatSys.Body body = (TcpDownChatSys.Body) mPacket.body;
            SystemMsgBean systemMsgBean = new SystemMsgBean();
            systemMsgBean.flag = body.flag;
            //flag 非 0 时按未知消息处理
            if (systemMsgBean.flag == 0) {
                systemMsgBean.content = body.content;
            } else {
                // When the manager has no context, content stays null for a flagged message, while
                // ext and orgPacket are still set.
                if (ChatModelManager.getInstance().getContext() != null) {
                    systemMsgBean.content = ChatModelManager.getInstance().getContext().getString(R.string.jim_bm_unknown_msg);
                }
                systemMsgBean.orgPacket = mPacket.originPacket;
                // This ext marker tells readers of the row that it holds a placeholder rather than
                // the real notice text.
                mDbChatMessage.ext = "unknowmsg";
            }
            systemMsgBean.change = body.change;
            // The original packet goes into packet for every flag, and into orgPacket only for
            // nonzero flags.
            systemMsgBean.packet = mPacket.originPacket;
            mDbChatMessage.packet = systemMsgBean.packet;
            mDbChatMessage.msg = JsonProxy.instance().toJson(systemMsgBean);
        }
    }

    @Override
    public void generateMsgType() {
        boolean fromMe = TextUtils.equals(MyInfo.owner(), mDbChatMessage.sender) && TextUtils.equals(MyInfo.appId(), mDbChatMessage.senderApp);
        // Uses base 10000 with direction 1 for the user's own notices and 2 for all others.
        mDbChatMessage.msgType = ChatBaseDefine.maskType(10000, fromMe ? 1 : 2);
    }
}

/*
 * Converts a received emoji packet into a stored row. It keeps the content, the change value and
 * the original packet text as a JSON EmojiMsgBean in msg, and it marks the type by whether the
 * current user sent it.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.EmojiMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.down.TcpDownChatEmoji;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

public class EmojiDbGenerator extends AbstractConvertDbGenerator {


    public EmojiDbGenerator(TcpChatMessageBase packet) {
        super(packet);
    }

    @Override
    public void generateBody() {
        if (mPacket.body instanceof TcpDownChatEmoji.Body) {
            TcpDownChatEmoji.Body body = (TcpDownChatEmoji.Body) mPacket.body;
            EmojiMsgBean emojiMsgBean = new EmojiMsgBean();
            emojiMsgBean.content = body.content;
            emojiMsgBean.change = body.change;
            emojiMsgBean.packet = mPacket.originPacket;
            // The original packet is kept both inside the bean JSON and in its own packet column.
            mDbChatMessage.packet = emojiMsgBean.packet;
            mDbChatMessage.msg = JsonProxy.instance().toJson(emojiMsgBean);
        }
    }

    @Override
    public void generateMsgType() {
        // The message counts as the user's own only when both the owner and the app id match the
        // sender fields filled by generateBase. Any mismatch gives direction 2.
        boolean fromMe = TextUtils.equals(MyInfo.owner(), mDbChatMessage.sender) && TextUtils.equals(MyInfo.appId(), mDbChatMessage.senderApp);
        mDbChatMessage.msgType = ChatBaseDefine.maskType(7, fromMe ? 1 : 2);

    }

}

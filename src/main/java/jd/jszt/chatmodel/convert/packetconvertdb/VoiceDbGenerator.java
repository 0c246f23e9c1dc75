/*
 * Turns a downstream voice packet into a stored chat message. It copies url, tips, duration,
 * format, local path, md5, urls and change into a VoiceMsgBean, which is serialized into
 * mDbChatMessage.msg. The raw originPacket is kept on both the bean and the row. generateMsgType
 * marks the row with base type 3.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.down.TcpDownChatVoice;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

public class VoiceDbGenerator extends AbstractConvertDbGenerator {
    public VoiceDbGenerator(TcpChatMessageBase packet){
        super(packet);
    }

    @Override
    public void generateBody() {
        // Other body classes leave msg and packet unset.
        if(mPacket.body instanceof TcpDownChatVoice.Body){
            TcpDownChatVoice.Body body = (TcpDownChatVoice.Body) mPacket.body;
            VoiceMsgBean testmsgbean = new VoiceMsgBean();

            testmsgbean.url = body.url;
            testmsgbean.tips = body.tips;
            testmsgbean.duration = body.duration;
            testmsgbean.format = body.format;
            // The body's localPath is stored under path.
            testmsgbean.path = body.localPath;
            testmsgbean.md5 = body.md5;
            testmsgbean.urls = body.urls;
            testmsgbean.change = body.change;

            testmsgbean.packet = mPacket.originPacket;
            mDbChatMessage.packet = mPacket.originPacket;
            mDbChatMessage.msg = JsonProxy.instance().toJson(testmsgbean);
        }
    }

    @Override
    public void generateMsgType() {
        // Index 1 only when sender and senderApp both match the current user's owner and appId,
        // otherwise 2.
        int index= (TextUtils.equals(MyInfo.owner(),mDbChatMessage.sender)&& TextUtils.equals(MyInfo.appId(),mDbChatMessage.senderApp))?1:2;
        mDbChatMessage.msgType= ChatBaseDefine.maskType(3,index);
    }
}

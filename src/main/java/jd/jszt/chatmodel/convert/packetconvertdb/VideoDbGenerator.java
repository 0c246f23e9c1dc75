/*
 * Turns a downstream video packet into a stored chat message by copying the body's media fields
 * into a VideoMsgBean and serializing it into mDbChatMessage.msg. The raw originPacket is kept on
 * both the bean and the row. generateMsgType marks the row with base type 5 and a side index from
 * the sender fields.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.down.TcpDownChatVideo;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

public class VideoDbGenerator extends AbstractConvertDbGenerator {
    public VideoDbGenerator(TcpChatMessageBase packet){
        super(packet);
    }
    @Override
    public void generateBody() {
        // Other body classes leave msg and packet unset.
        if(mPacket.body instanceof TcpDownChatVideo.Body){
            TcpDownChatVideo.Body body = (TcpDownChatVideo.Body) mPacket.body;
            VideoMsgBean testmsgbean = new VideoMsgBean();
            testmsgbean.url = body.url;
            testmsgbean.duration = body.duration;
            testmsgbean.format = body.format;
            // Two fields are renamed on the way: videoPath becomes path and thumbnail becomes
            // thumbUrl, and the stored JSON uses the bean's names.
            testmsgbean.path = body.videoPath;
            testmsgbean.thumbUrl = body.thumbnail;
            testmsgbean.size = body.size;
            testmsgbean.md5 = body.md5;
            testmsgbean.thumbWidth = body.thumbWidth;
            testmsgbean.thumbHeight = body.thumbHeight;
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
        mDbChatMessage.msgType= ChatBaseDefine.maskType(5,index);
    }
}

/*
 * Stores a generic template message by handing the body to the packet generator from WapperUtils.
 * That generator both renders the msg string and maps the template's nativeId to a base message
 * type.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import android.text.TextUtils;

import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.TcpChatTemplateBase;
import jd.jszt.chatmodel.wapper.WapperUtils;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * 模板消息
 */
public class TemplateCustomDbGenerator extends AbstractConvertDbGenerator {
    public TemplateCustomDbGenerator(TcpChatMessageBase packet){
        super(packet);
    }

    @Override
    public void generateBody() {
        mDbChatMessage.msg = WapperUtils.getInstance().getPacketGenerator().getTemplateBodyStr(mPacket.body);
    }

    @Override
    public void generateMsgType() {
        int index= (TextUtils.equals(MyInfo.owner(),mDbChatMessage.sender)&& TextUtils.equals(MyInfo.appId(),mDbChatMessage.senderApp))?1:2;
        if(mPacket.body instanceof TcpChatTemplateBase.Body){
            TcpChatTemplateBase.Body body = (TcpChatTemplateBase.Body)mPacket.body;
            // A body of another class, or one without a template, leaves msgType unchanged.
            // Otherwise the mapped type is combined with index 1 for the current user's own sender
            // and app, and 2 for any other.
            if(body.template!=null){
                mDbChatMessage.msgType= ChatBaseDefine.maskType(WapperUtils.getInstance().getPacketGenerator().getMsgTypeByNativeId(body.template.nativeId),index);
            }
        }
    }
}

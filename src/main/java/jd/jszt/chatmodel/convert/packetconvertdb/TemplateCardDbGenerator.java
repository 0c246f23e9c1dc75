/*
 * Turns a downstream template card packet into a stored chat message. It copies content, data,
 * change and the template's nativeId into a TemplateCardBean, which is serialized to JSON into
 * mDbChatMessage.msg. The raw originPacket is kept both inside the bean and on
 * mDbChatMessage.packet. generateMsgType marks the row with base type 1012 and a side index chosen
 * from the sender fields.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.TcpDownTempleCard;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * 模板卡片
 */
public class TemplateCardDbGenerator extends AbstractConvertDbGenerator {
    public TemplateCardDbGenerator(TcpChatMessageBase packet){
        super(packet);
    }

    @Override
    public void generateBody() {
        if(mPacket.body instanceof TcpDownTempleCard.Body){
            TcpDownTempleCard.Body body = (TcpDownTempleCard.Body) mPacket.body;
            TemplateCardBean templateCardBean = new TemplateCardBean();
            templateCardBean.content = body.content;
            // A null template throws here. The catch records a templateIsNull monitor track, and
            // the message is still stored with nativeId left unset.
            try {
                templateCardBean.nativeId = body.template.nativeId;
            } catch (Exception e) {
                // Tracking failures are only logged, so they cannot stop the conversion.
                try {
                    MonitorUtils.putTrack("", "", "templateIsNull", mPacket.originPacket, "failure");
                } catch (Exception ex) {
                    LogProxy.e("TemplateCardDbGenerator", ex.toString());
                }
            }
            templateCardBean.data = body.data;
            templateCardBean.change = body.change;
            templateCardBean.packet = mPacket.originPacket;
            mDbChatMessage.packet = mPacket.originPacket;
            mDbChatMessage.msg = JsonProxy.instance().toJson(templateCardBean);

        }
    }

    @Override
    public void generateMsgType() {
        int index= (TextUtils.equals(MyInfo.owner(),mDbChatMessage.sender)&& TextUtils.equals(MyInfo.appId(),mDbChatMessage.senderApp))?1:2;
        mDbChatMessage.msgType= ChatBaseDefine.maskType(1012,index);
    }
}

/*
 * Turns a downstream common template card packet into a stored chat message. Each data entry is
 * converted to TempleData by a JSON round trip, and its card identifiers are copied onto a
 * TemplateCommonCardBean. That bean is serialized with the body's change into mDbChatMessage.msg.
 * generateMsgType marks the row with base type 1010 and a side index from the sender fields.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import android.text.TextUtils;

import jd.jszt.chatmodel.bean.TemplateCommonCardBean;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.define.PortalData;
import jd.jszt.chatmodel.define.TempleData;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.down.TcpDownTemplateCommonCard;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * 模板卡片
 */
public class TemplateCommonCardDbGenerator extends AbstractConvertDbGenerator {
    public TemplateCommonCardDbGenerator(TcpChatMessageBase packet){
        super(packet);
    }

    @Override
    public void generateBody() {
        if(mPacket.body instanceof TcpDownTemplateCommonCard.Body){
            TcpDownTemplateCommonCard.Body body = (TcpDownTemplateCommonCard.Body) mPacket.body;
            TemplateCommonCardBean templateCommonCardBean = new TemplateCommonCardBean();
            if (body.data!=null && !body.data.isEmpty()){
                // All entries write to the same bean fields, so the last entry decides cardId and
                // referenceId. With data [A with a portal card, B without], B's cardId and
                // referenceId win, while type and portalData stay from A.
                for (Object datas : body.data) {
                    TempleData tempData=JsonProxy.instance().fromJson(JsonProxy.instance().toJson(datas), TempleData.class);
                    // With a portal card the identifiers come from card.detailCard and
                    // card.referenceId; otherwise they come from the entry's own top-level fields.
                    if (null != tempData.portalData
                            && null != tempData.portalData.card) {
                        PortalData.Card card = tempData.portalData.card;
                        templateCommonCardBean.cardId = card.detailCard;
                        templateCommonCardBean.referenceId = card.referenceId;
                        templateCommonCardBean.type = tempData.type;
                        templateCommonCardBean.portalData = tempData.portalData;
                    } else {
                        templateCommonCardBean.cardId = tempData.cardId;
                        templateCommonCardBean.referenceId = tempData.referenceId;
                    }
                }
            }
            templateCommonCardBean.change = body.change;
            mDbChatMessage.msg = JsonProxy.instance().toJson(templateCommonCardBean);

        }
    }

    @Override
    public void generateMsgType() {
        int index= (TextUtils.equals(MyInfo.owner(),mDbChatMessage.sender)&& TextUtils.equals(MyInfo.appId(),mDbChatMessage.senderApp))?1:2;
        mDbChatMessage.msgType= ChatBaseDefine.maskType(1010,index);
    }
}

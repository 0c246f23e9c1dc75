/*
 * Turns a downstream template ask-answer packet into a stored chat message. Each entry of the
 * body's data list is re-read as TempleData by a JSON round trip, then sorted by its type into a
 * title, an image or an answer card on a TemplateCardAnswerBean. The bean, with the body's change
 * value, is serialized to JSON into mDbChatMessage.msg. generateMsgType then marks the row with
 * base type 1011 and a side index taken from the sender fields already on mDbChatMessage.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import android.text.TextUtils;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.TemplateCardAnswerBean;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.define.TempleData;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.down.TcpDownTemplateAskAnswer;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * 模板卡片
 */
public class TemplateAskAnswerDbGenerator extends AbstractConvertDbGenerator {
    public TemplateAskAnswerDbGenerator(TcpChatMessageBase packet){
        super(packet);
    }

    @Override
    public void generateBody() {
        // Any other body class leaves msg unset.
        if(mPacket.body instanceof TcpDownTemplateAskAnswer.Body){
            TcpDownTemplateAskAnswer.Body body = (TcpDownTemplateAskAnswer.Body) mPacket.body;
            TemplateCardAnswerBean templateAskAnswerBean = new TemplateCardAnswerBean();
            if (body.data!=null && !body.data.isEmpty()){
                // The list exists only when data has entries; with null or empty data it stays
                // unset in the stored JSON.
                templateAskAnswerBean.list = new ArrayList<>();
                for (Object datas : body.data) {
                    // Serializing the untyped entry and parsing it back turns whatever map or
                    // object the packet holds into a TempleData.
                    TempleData tempData=JsonProxy.instance().fromJson(JsonProxy.instance().toJson(datas), TempleData.class);
                    // Type 3 is the title and type 2 the image, and a later entry of the same type
                    // overwrites an earlier one. Every other type, unknown ones included, becomes
                    // one card, kept in list order.
                    if (3==tempData.type) {
                        templateAskAnswerBean.title = tempData.content;
                    }  else if (2==tempData.type){
                        templateAskAnswerBean.imgUrl = tempData.content;
                        // The type 2 branch reads action, action.data and action.data.param
                        // only when present; a missing part leaves imgType or imgLink unset.
                        if (tempData.action != null) {
                            templateAskAnswerBean.imgType = tempData.action.type;
                            if (tempData.action.data != null && tempData.action.data.param != null) {
                                templateAskAnswerBean.imgLink = tempData.action.data.param.web;
                            }
                        }
                    } else {
                        TemplateCardAnswerBean.CardAnswer cardAnswer = new TemplateCardAnswerBean.CardAnswer();
                        if (tempData.action != null) {
                            if (tempData.action.data != null) {
                                if (tempData.action.data.param != null) {
                                    cardAnswer.answer = tempData.action.data.param.answer;
                                }
                                cardAnswer.content = tempData.action.data.content;
                            }
                            cardAnswer.type = tempData.action.type;
                        }
                        templateAskAnswerBean.list.add(cardAnswer);
                    }
                }
            }
            templateAskAnswerBean.change = body.change;
            mDbChatMessage.msg = JsonProxy.instance().toJson(templateAskAnswerBean);
        }
    }

    @Override
    public void generateMsgType() {
        // Index is 1 only when both sender and senderApp equal the current user's owner and appId;
        // a matching sender with a different app gets 2.
        int index= (TextUtils.equals(MyInfo.owner(),mDbChatMessage.sender)&& TextUtils.equals(MyInfo.appId(),mDbChatMessage.senderApp))?1:2;
        mDbChatMessage.msgType= ChatBaseDefine.maskType(1011,index);
    }
}

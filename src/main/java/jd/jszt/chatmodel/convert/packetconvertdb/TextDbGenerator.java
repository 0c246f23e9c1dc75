/*
 * Turns a downstream text packet into a stored chat message. The body's content, with line-break
 * tags turned into newlines, and its other fields are copied into a TextMsgBean that is serialized
 * into mDbChatMessage.msg. Along the way it sets the mention flag, the reply columns and, for
 * messages with original text, a polish task result. A quoted reference message is converted
 * through ConvertPacketToDb and ConvertDbToUIBean, so conversions can nest. generateMsgType marks
 * the row with base type 1.
 */
package jd.jszt.chatmodel.convert.packetconvertdb;

import android.text.TextUtils;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.convert.beanconvert.ConvertDbToUIBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.down.TcpDownChatText;
import jd.jszt.chatmodel.task.TaskResult;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.recentmodel.tools.CoreAtUtils;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 文本消息
 */
public class TextDbGenerator extends AbstractConvertDbGenerator {
    public TextDbGenerator(TcpChatMessageBase packet){
        super(packet);
    }


    /**
     * Replaces each literal "<br/>" with a newline, so "a<br/>b" becomes "a\nb". Null or empty
     * input returns an empty string, so callers never get null.
     */
    public static CharSequence replaceBR(CharSequence content) {
        if (!TextUtils.isEmpty(content)) {
            content = TextUtils.replace(content, new String[]{"<br/>"}, new String[]{"\n"});
        } else {
            content = "";
        }
        return content;

    }

    @Override
    public void generateBody() {
        if(mPacket.body instanceof TcpDownChatText.Body){
            TcpDownChatText.Body body = (TcpDownChatText.Body) mPacket.body;
            TextMsgBean testmsgbean = new TextMsgBean();
            CharSequence text = replaceBR(body.content);
            if (text != null) {
                testmsgbean.content = text.toString();
            }
            testmsgbean.originText = body.originText;
            testmsgbean.url=body.url;
            testmsgbean.tips=body.tips;
            testmsgbean.atUsers = body.atUsers;
            // Flag 1 is set when atUsers mentions the current pin or everyone; otherwise flag
            // keeps its prior value.
            if (CoreAtUtils.getInstance().isAtMe(MyInfo.myPin(), body.atUsers) || CoreAtUtils.getInstance().isAtALL(body.atUsers)) {
                mDbChatMessage.flag = 1;
            }
            // Revoke time and source language come from the packet, and the target language from
            // the app's configured language.
            testmsgbean.revokeTime = mPacket.revokeTime;
            testmsgbean.orgLanguage = mPacket.lang;
            testmsgbean.trLanguage = ServiceLoader.get(IConfig.class).getLanguage();
            testmsgbean.render = body.render;
            testmsgbean.action = body.action;
            testmsgbean.change = body.change;
            if (body.reply != null) {
                testmsgbean.reply = body.reply;
                mDbChatMessage.root = body.reply.root;
                mDbChatMessage.replyMid = body.reply.mid;
                // The quoted message runs through the full packet-to-row conversion, then is
                // turned into its UI bean and stored as JSON in replyBean.
                if (body.reply.referenceMsg != null) {
                    DbChatMessage referenceDbMsg = new ConvertPacketToDb().convertPacketToDb(body.reply.referenceMsg);
                    mDbChatMessage.replyBean=JsonProxy.instance().toJson(ConvertDbToUIBean.convertDbToUIBean(referenceDbMsg));
                }
            }
            testmsgbean.packet = mPacket.originPacket;
            mDbChatMessage.packet = mPacket.originPacket;
            // Built only when originText is present and the row has no task result yet, so an
            // existing one is kept. It mirrors the text fields, with code "0" and action "polish".
            if( !TextUtils.isEmpty(testmsgbean.originText) && mDbChatMessage.taskResult == null ) {
                TaskResult taskResult = new TaskResult();
                taskResult.code = "0";
                taskResult.msgId = mPacket.id;
                taskResult.action = "polish";
                TaskResult.Data data = new TaskResult.Data();
                taskResult.data = data;
                data.msgType = "text";
                data.originText = testmsgbean.originText;
                data.text = testmsgbean.content;
                data.url = testmsgbean.url;
                data.tips = testmsgbean.tips;
                // Attached to the bean before msg is serialized below, so the stored msg JSON
                // carries the same result as the taskResult column.
                testmsgbean.taskResult = taskResult;
                mDbChatMessage.taskResult = JsonProxy.instance().toJson(taskResult);
            }
            mDbChatMessage.msg = JsonProxy.instance().toJson(testmsgbean);
        }
    }

    @Override
    public void generateMsgType() {
        int index= (TextUtils.equals(MyInfo.owner(),mDbChatMessage.sender)&& TextUtils.equals(MyInfo.appId(),mDbChatMessage.senderApp))?1:2;
        mDbChatMessage.msgType= ChatBaseDefine.maskType(1,index);
    }
}

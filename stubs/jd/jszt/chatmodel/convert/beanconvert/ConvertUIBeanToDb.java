package jd.jszt.chatmodel.convert.beanconvert;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.jimcommonsdk.json.JsonProxy;

/**
 * Stand-in for the jd.jszt IM SDK's bean-to-row conversion of an outgoing message (not served), the reverse of
 * ConvertDbToUIBean: the bean's parameters fill the row's columns (its type marked as sent by this user, as the
 * row generators mark it) and the bean itself is the row's msg JSON.
 */
public final class ConvertUIBeanToDb {
    private ConvertUIBeanToDb() {
    }

    public static DbChatMessage convertChatUIBeanToDb(BaseMsgBean bean) {
        MsgParamBean param = bean.msgParam;
        DbChatMessage row = new DbChatMessage();
        row.msgType = ChatBaseDefine.maskType(ChatBaseDefine.getType(param.msgType), 1);
        row.msgId = param.msgId;
        row.mid = param.mid;
        row.sessionId = param.sessionId;
        row.sender = param.sender;
        row.senderApp = param.senderApp;
        row.receiver = param.receiver;
        row.receiverApp = param.receiverApp;
        row.timestamp = param.timestamp;
        row.sentTimestamp = param.sentTimestamp;
        row.state = param.state;
        row.readState = param.readState;
        row.failureBody = bean.failureBody;
        row.packet = bean.packet;
        row.urlCheck = bean.urlCheck;
        row.taskCheck = bean.taskCheck;
        row.taskState = bean.taskState;
        if (bean.chatInfo != null) {
            row.chatInfo = JsonProxy.instance().toJson(bean.chatInfo);
        }
        if (bean.taskResult != null) {
            row.taskResult = JsonProxy.instance().toJson(bean.taskResult);
        }
        if (bean.reply != null) {
            row.root = bean.reply.root;
            row.replyMid = bean.reply.mid;
        }
        row.msg = JsonProxy.instance().toJson(bean);
        return row;
    }
}

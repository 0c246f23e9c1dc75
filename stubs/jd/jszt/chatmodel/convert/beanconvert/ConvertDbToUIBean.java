package jd.jszt.chatmodel.convert.beanconvert;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.EmojiMsgBean;
import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.LocationMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;
import jd.jszt.chatmodel.bean.SystemMsgBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.jimcommonsdk.json.JsonProxy;

/**
 * Stand-in for the jd.jszt IM SDK's row-to-bean conversion (not served): a stored row's msg JSON is read as the bean
 * of its type (numbered as TcpDownPullResult reads reply beans) and its columns fill the bean's parameters.
 */
public final class ConvertDbToUIBean {
    private ConvertDbToUIBean() {
    }

    public static BaseMsgBean convertDbToUIBean(DbChatMessage row) {
        if (row == null) {
            return null;
        }
        Class<? extends BaseMsgBean> clazz;
        switch (ChatBaseDefine.getType(row.msgType)) {
            case 1: clazz = TextMsgBean.class; break;
            case 2: clazz = ImageMsgBean.class; break;
            case 3: clazz = VoiceMsgBean.class; break;
            case 4: clazz = FileMsgBean.class; break;
            case 5: clazz = VideoMsgBean.class; break;
            case 6: clazz = LocationMsgBean.class; break;
            case 7: clazz = EmojiMsgBean.class; break;
            case 1012: clazz = TemplateCardBean.class; break;
            case 10000: clazz = SystemMsgBean.class; break;
            default: return null;
        }
        BaseMsgBean bean = row.msg == null ? null : JsonProxy.instance().fromJson(row.msg, clazz);
        if (bean == null) {
            return null;
        }
        MsgParamBean param = new MsgParamBean();
        param.msgType = row.msgType;
        param.msgId = row.msgId;
        param.mid = row.mid;
        param.sessionId = row.sessionId;
        param.sender = row.sender;
        param.senderApp = row.senderApp;
        param.receiver = row.receiver;
        param.receiverApp = row.receiverApp;
        param.timestamp = row.timestamp;
        param.sentTimestamp = row.sentTimestamp;
        param.state = row.state;
        param.readState = row.readState;
        bean.msgParam = param;
        bean.failureBody = row.failureBody;
        return bean;
    }
}

package jd.jszt.chatmodel.bean;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.contactinfomodel.cache.bean.ContactInfoBean;
import jd.jszt.contactinfomodel.cache.cacheinterface.ICacheContact;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.cservice.config.CoreNetConfig;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.recentmodel.cache.bean.RecentType;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * Stand-in for the jd.jszt IM SDK's bean helper (not served): the parameters of a message that the user sends in a
 * session, made as the SDK's ChatViewWapperImpl (in the tree) makes them for its own texts, with the receiver (or
 * the group) of the session.
 */
public final class ChatBeanUtils {
    private ChatBeanUtils() {
    }

    public static MsgParamBean setMsgParam(String sessionId, int sessionType, String to, String toApp, boolean saveDb, int type) {
        MsgParamBean msgParam = new MsgParamBean();
        msgParam.sessionId = sessionId;
        msgParam.msgId = CommonUtils.createMsgId();
        msgParam.saveDb = saveDb;
        msgParam.sender = MyInfo.owner();
        msgParam.senderApp = MyInfo.appId();
        if (sessionType == RecentType.TYPE_GROUP) {
            msgParam.gid = sessionId;
        } else {
            msgParam.receiver = to;
            msgParam.receiverApp = toApp;
        }
        msgParam.msgType = ChatBaseDefine.maskType(type, 1);
        ICacheContact cacheContact = ServiceLoader.get(ICacheContact.class);
        ContactInfoBean contactInfo = cacheContact != null ? cacheContact.getContactInfo(MyInfo.owner(), MyInfo.appId()) : null;
        if (contactInfo != null) {
            msgParam.avatar = contactInfo.avatar;
            msgParam.name = contactInfo.name;
        }
        msgParam.state = 3;
        CoreNetConfig coreNetConfig = JIMServiceCoreRegistry.getCoreNetConfig();
        msgParam.readState = coreNetConfig != null && coreNetConfig.isReadOpen() ? 1 : 0;
        IConfig config = ServiceLoader.get(IConfig.class);
        msgParam.timestamp = config != null ? config.getServerTime() : System.currentTimeMillis();
        if (type == 2 || type == 8) {
            msgParam.tState = 4;
        }
        return msgParam;
    }

    public static void setBaseParam(BaseMsgBean bean, ChatViewInput input, RequestData requestData, boolean saveDb, int type) {
        bean.msgParam = setMsgParam(input.sessionId, input.sessionType, input.to, input.toApp, saveDb, type);
        bean.msgParam.gid = input.gid != null ? input.gid : bean.msgParam.gid;
        bean.requestData = requestData;
        bean.chatInfo = input.chatInfo;
    }
}

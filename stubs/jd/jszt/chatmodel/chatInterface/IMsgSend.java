package jd.jszt.chatmodel.chatInterface;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.service.IMsgSendResult;

/**
 * Stand-in for the jd.jszt IM SDK's message sender service (not served), as ServiceLoader hands it out; SendMsgImpl
 * implements it.
 */
public interface IMsgSend {
    void sendMsg(BaseMsgBean bean, IMsgSendResult result);
}

/**
 * Stand-in for the message receiver of the jd.jszt IM SDK (its other parts are copied in src/main/java/jd/jszt), which no registry
 * serves: what the app is told of received messages (app/chat/listener/MsgConfigListener).
 */
package jd.jszt.im.config;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.BaseMsgBean;

public interface JDIMMsgConfig {
    void onReceiveMsg(BaseMsgBean baseMsgBean);

    void onReceiveMsgTask(ArrayList<BaseMsgBean> msgList);

    void onReceiveEventMsg(String msg);
}

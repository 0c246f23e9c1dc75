/*
 * Callbacks for one received chat message, an event message passed as text, and a batch of
 * messages.
 */
package app.chat.callback;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.BaseMsgBean;

public interface ConversationListener {
    void onReceiveMsg(BaseMsgBean msg);

    void onReceiveEventMsg(String eventMsg);

    void onReceiveMsgTask(ArrayList<BaseMsgBean> msgs);
}

/*
 * Callback handing over a message bean when it is sent.
 */
package app.chat.callback;

import jd.jszt.chatmodel.bean.BaseMsgBean;

public interface MessageSendListener {
    void onMessageSend(BaseMsgBean msg);
}

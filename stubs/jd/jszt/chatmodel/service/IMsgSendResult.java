package jd.jszt.chatmodel.service;

import jd.jszt.chatmodel.bean.BaseMsgBean;

/** Stand-in for the jd.jszt IM SDK's send callback (not served): the message was stored, or not. */
public interface IMsgSendResult {
    void onSavedFailed(BaseMsgBean bean);

    void onSavedSuccess(BaseMsgBean bean);
}

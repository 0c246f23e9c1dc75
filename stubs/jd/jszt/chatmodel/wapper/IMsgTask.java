package jd.jszt.chatmodel.wapper;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.BaseMsgBean;

/**
 * Stand-in for the jd.jszt IM SDK's listener of message tasks (not served), as JIMServiceBusinessRegistry holds it: it takes the outgoing messages handed over as tasks.
 */
public interface IMsgTask {
    void onReceiveMsgTask(ArrayList<BaseMsgBean> msgList);
}

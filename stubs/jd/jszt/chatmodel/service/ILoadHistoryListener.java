package jd.jszt.chatmodel.service;

import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;

/**
 * Stand-in for the jd.jszt IM SDK's listener of a history pull (not served): the pulled messages, and the moment the
 * pull's timeout can be dropped.
 */
public interface ILoadHistoryListener {
    void onHistoryResult(int pullResult, List<BaseMsgBean> result);

    void onRemoveHistoryTimeout();
}

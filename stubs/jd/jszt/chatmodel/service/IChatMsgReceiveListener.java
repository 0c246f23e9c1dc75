package jd.jszt.chatmodel.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.SyncMsgResultBean;
import jd.jszt.chatmodel.http.define.CardDetailResult;
import jd.jszt.chatmodel.http.define.CardListResult;
import jd.jszt.chatmodel.http.define.ComponentListResult;
import jd.jszt.chatmodel.http.define.QuickEntryResult;
import jd.jszt.chatmodel.http.define.SmileyResult;

/**
 * Stand-in for the jd.jszt IM SDK's listener of an open chat (not served): what the chat model manager hands to the
 * chat view model of a session, as ChatViewModelImpl (in the tree) implements it.
 */
public interface IChatMsgReceiveListener {
    void onReceive(BaseMsgBean msg);

    void onSyncMsgResult(List<SyncMsgResultBean> msgBeans);

    void onRevokeResult(int data, String sessionId, String msgId, long recallTime, String replyMsgId);

    void onA2Overdue();

    void onQuickEntryResult(QuickEntryResult data);

    void onCardListResult(long count, CardListResult data);

    void onCardInfoResult(String errorMsg, CardDetailResult data);

    void onComponentListResult(ComponentListResult data);

    void onPullReadStateResult(ArrayList<String> msgIds);

    void onUpdateProgress(String sessionId, String msgId, int progress);

    void onUpdateMsgReadState(String sessionId, long mid, int readState);

    void onUpdateMsgReadState(String sessionId, ArrayList<String> msgIds, int readState);

    void onUpdateMsgReadState(String sessionId, String msgId, int readState);

    void onUpdateMsgState(String sessionId, String msgId, long mid, int state, String errorMsg, String replyMsgId, BaseMsgBean msg);

    void onTransfer(String sessionId, String fromVenderId, String fromBusinessId, String toVenderId, String toBusinessId, String toWaiter, BaseMsgBean notice);

    void onRefreshSkillGroup(String sessionId, String skillGroupId, String errorMsg, boolean stateBusiness);

    void onAuthSuccess();

    void onKickOut(String msg, String appId);

    void onUpdateTextTranslate(String sessionId, ArrayList<BaseMsgBean> msgBeans);

    void onEmojiInfoResult(SmileyResult data);

    void onRefreshMsgChangeState(String sessionId, String msgId, HashMap<String, Object> change);

    void onRefreshMsgAttachmentState(String sessionId, String msgId, String url, int state, int type);
}

package jd.jszt.chatmodel.service;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.SyncMsgResultBean;

/** Stand-in for the jd.jszt IM SDK's chat-model callbacks (not served), as its chat UI implements them. */
public interface IChatModelListener {
    void onRevokeResult(int resultCode, String msgId, long timeStamp, String errMsg);

    void onUpdateProgress(String s, String s1, int i);

    void onSyncMsgResult(ArrayList<SyncMsgResultBean> arrayList);

    void onA2Overdue();

    void onInitFinish(ArrayList<BaseMsgBean> msgList);

    void onLoadResult(boolean remain, List<BaseMsgBean> msgList);

    void onUpdateUserInfo(String userId, String name, String avatar, String extra);

    void onReceiveMsg(BaseMsgBean baseMsgBean);

    void onRefreshMsgChangeState(String sessionId, String msgId, HashMap<String, Object> change);

    void onKickOut(String appId, String code);

    void onSetDraft(String draft);

    void onAuthSuccess();

    void onRefreshMsgAttachmentState(String sessionID, String cacheId, int imState, int opt);

    void onUpdateImageThumbPath(String sessionID, String path);

    void onUpdateMsgState(String msgId, long dataId, int state, String failureBody, String cacheId, BaseMsgBean baseMsgBean);

    void onShowAtMsgTipPanel(int i);

    void onUpdateMsgReadState(long msgId, int readState);

    void onUpdateMsgReadState(String msgId, int readState);

    void onUpdateMsgReadState(ArrayList<String> msgIdList, int readState);

    void onUpdateAllMsgRead();
}

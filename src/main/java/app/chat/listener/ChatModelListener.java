/*
 * Receives chat-model callbacks from the SDK for one open conversation and turns them into calls
 * on the ChatLayout and ConversationParams given to the constructor. First pages, older pages,
 * single received messages, state changes, revoke results and read receipts each map to a
 * ChatLayout call, and most of them are logged first. Message lists go to TrackReporter for card
 * exposure before the layout sees them. The callbacks that touch the view return early when the
 * public chatLayout field is null, so clearing it detaches the listener from the view. Several SDK
 * callbacks are left empty and have no effect.
 */
package app.chat.listener;

import com.velvafen.chat.R;
import com.velvafen.chat.enums.RoleType;
import com.velvafen.chat.model.ConversationParams;
import com.velvafen.chat.ui.chat.ChatLayout;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.SyncMsgResultBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.service.IChatModelListener;

import app.chat.report.TrackReporter;
import app.chat.util.ChatConstants;
import app.chat.util.ChatKeys;
import app.chat.util.ChatUtils;
import app.logging.Logger2;
import app.chat.util.ToastUtils;

public class ChatModelListener implements IChatModelListener {
    public static final String TAG = "b";
    public ChatLayout chatLayout;
    public ConversationParams conversationParams;

    public ChatModelListener(ChatLayout chatLayout, ConversationParams conversationParams) {
        this.chatLayout = chatLayout;
        this.conversationParams = conversationParams;
    }

    @Override
    public void onRevokeResult(int resultCode, String msgId, long timeStamp, String errMsg) {
        if (chatLayout == null) {
            return;
        }
        Logger2.debug(TAG, "onRevokeResult: msgId = " + msgId + ", code = " + resultCode + ", revokeTime = " + timeStamp + ", replyMsgId = " + errMsg);
        // A resultCode of 1 is the only success case. In that case the message row is updated
        // through updateMediaProgress with dataId -1, state 2 and an empty failure body, and the
        // id is remembered. Any other code shows the revoke-failure toast and leaves the row
        // unchanged.
        if (resultCode == 1) {
            chatLayout.updateMediaProgress(msgId, -1L, 2, "", true);
            ChatUtils.rememberMsgId(msgId);
        } else {
            ToastUtils.showToast(chatLayout.getContext(), chatLayout.getContext().getString(R.string.revoke_fail));
        }
    }

    @Override
    public void onUpdateProgress(String s, String s1, int i) {

    }

    @Override
    public void onSyncMsgResult(ArrayList<SyncMsgResultBean> arrayList) {

    }

    @Override
    public void onA2Overdue() {

    }

    @Override
    public void onInitFinish(ArrayList<BaseMsgBean> msgList) {
        if (chatLayout == null) {
            return;
        }
        // A null list is treated as an empty first page so that the later size test and copy still
        // work.
        if (msgList == null) {
            msgList = new ArrayList<>();
        }
        Logger2.debug(TAG, "onInitFinish: size = " + msgList.size());
        TrackReporter.getInstance().reportCardExposure(msgList);
        // checkOrderCard sees only the SDK messages. The extra card is appended to the copy, so
        // msgList keeps its own size for the hasMore test below.
        chatLayout.checkOrderCard(msgList);
        ArrayList<BaseMsgBean> dataList = new ArrayList<>(msgList);
        TemplateCardBean currentCardBean = null;
        // The business role builds a card only when conversationParams.enable is set, while the
        // knight role builds reply tips from the loaded messages. currentRole holds one value, so
        // at most one of these two branches runs.
        if(ChatConstants.currentRole == RoleType.BUSINESS && conversationParams.enable) {
            currentCardBean = ChatUtils.createPreOrderCardOrNull(conversationParams);
        }
        if(ChatConstants.currentRole == RoleType.KNIGHT) {
            currentCardBean = ChatUtils.maybeCreateReplyTips(chatLayout.getContext(), msgList, conversationParams);
        }
        if(currentCardBean != null) {
            dataList.add(currentCardBean);
            // The session key for the view report is built from the peer pin first and the app id
            // second.
            String sessionId = ChatKeys.INSTANCE.buildPairKey(conversationParams.getToPin(), conversationParams.toAppId);
            TrackReporter.getInstance().reportOrderCardView(currentCardBean, sessionId);
        }
        // When there are no messages and no card, the layout is not touched, so it keeps whatever
        // it already shows.
        if (dataList.isEmpty()) {
            return;
        }
        // hasMore counts only SDK messages. If pageSize were 20, a page of 20 would report more
        // history and a page of 19 would not, whether or not a card was added.
        chatLayout.setMessageList(dataList, true,
                msgList.size() >= ChatConstants.pageSize, true);
    }

    @Override
    public void onLoadResult(boolean remain, List<BaseMsgBean> msgList) {
        if (chatLayout == null) {
            return;
        }
        if (msgList == null) {
            msgList = new ArrayList<>();
        }
        List<BaseMsgBean> dataList = new ArrayList<>(msgList);
        Logger2.debug(TAG, "onLoadResult: size = " + dataList.size() + ", hasMore = " + remain);
        TrackReporter.getInstance().reportCardExposure(dataList);
        // Unlike the first page, hasMore comes straight from the SDK's remain flag. No order-card
        // check or extra card is applied, and both other flags are false instead of true.
        chatLayout.setMessageList(dataList, false, remain, false);
    }

    @Override
    public void onUpdateUserInfo(String userId, String name, String avatar, String extra) {

    }

    @Override
    public void onReceiveMsg(BaseMsgBean baseMsgBean) {
        if (baseMsgBean == null || chatLayout == null) {
            return;
        }
        Logger2.debug(TAG, "onReceiveMsg: baseMsgBean = " + baseMsgBean);
        ArrayList<BaseMsgBean> dataList = new ArrayList<>();
        dataList.add(baseMsgBean);
        TrackReporter.getInstance().reportCardExposure(dataList);
        // A single pushed message goes through the same exposure report and order-card check as a
        // first page before it is added.
        chatLayout.checkOrderCard(dataList);
        chatLayout.addMessageItem(baseMsgBean, true);
    }

    @Override
    public void onRefreshMsgChangeState(String sessionId, String msgId, HashMap<String, Object> change) {
        if (chatLayout == null) {
            return;
        }
        Logger2.debug(TAG, "onRefreshMsgChangeState: msgId = " + msgId + ", change = " + change.toString());
        chatLayout.updateMessageParams(msgId, change);
    }

    @Override
    public void onKickOut(String appId, String code) {

    }

    @Override
    public void onSetDraft(String draft) {

    }

    @Override
    public void onAuthSuccess() {
        Logger2.info(TAG, "onAuthSuccess");
    }

    @Override
    public void onRefreshMsgAttachmentState(String sessionID, String cacheId, int imState, int opt) {

    }

    @Override
    public void onUpdateImageThumbPath(String sessionID, String path) {

    }

    @Override
    public void onUpdateMsgState(String msgId, long dataId, int state, String failureBody, String cacheId, BaseMsgBean baseMsgBean) {
        if (chatLayout == null) {
            return;
        }
        Logger2.debug(TAG, "onUpdateMsgState: msgId = " + msgId + ", mid = " + dataId + ", state = " + state + ", failureBody = " + failureBody);
        // When the SDK supplies a replacement bean, the whole message is added again instead of
        // only its progress being updated. In both cases reportMessageEvent receives the same
        // arguments, and baseMsgBean may be null there.
        if (baseMsgBean != null) {
            Logger2.debug(TAG, "onReplaceMsg: msgBean = " + new Gson().toJson(baseMsgBean));
            chatLayout.addMessage(baseMsgBean);
        } else {
            chatLayout.updateMediaProgress(msgId, dataId, state, failureBody, false);
        }
        chatLayout.reportMessageEvent(msgId, dataId, state, failureBody, baseMsgBean);
    }

    @Override
    public void onShowAtMsgTipPanel(int i) {

    }

    @Override
    public void onUpdateMsgReadState(long msgId, int readState) {
        if (chatLayout == null) {
            return;
        }
        Logger2.debug(TAG, "onUpdateMsgReadState: mid = " + msgId + ", readState = " + readState);
        // The three read-state overloads go to different layout methods: a numeric id to
        // updateMessageState, a String id to updateMessageProgress, and a list of ids to
        // insertMessages.
        chatLayout.updateMessageState(msgId, readState);
    }

    @Override
    public void onUpdateMsgReadState(String msgId, int readState) {
        if (chatLayout == null) {
            return;
        }
        Logger2.debug(TAG, "onUpdateMsgReadState2: msgId = " + msgId + ", readState = " + readState);
        chatLayout.updateMessageProgress(msgId, readState);
    }

    @Override
    public void onUpdateMsgReadState(ArrayList<String> msgIdList, int readState) {
        // A null or empty list is dropped before the view check, so nothing is logged for it.
        if (msgIdList == null || msgIdList.isEmpty()) {
            return;
        }
        if (chatLayout == null) {
            return;
        }
        Logger2.debug(TAG, "onUpdateMsgReadState: msgIds = " + msgIdList.toString() + ", readState = " + readState);
        chatLayout.insertMessages(msgIdList, readState);
    }

    @Override
    public void onUpdateAllMsgRead() {

    }
}

/*
 * Chat screen view that inflates its layout, wires the message list, input bar, more-menu,
 * common-word, recorder and tips panels together, and relays user actions to the chat SDK view
 * model. onFinishInflate finds the child views, builds the KeyboardHelper panel controller and
 * registers listeners; init must then be called with the fragment and conversation parameters so
 * the SDK model, sender id and config exist before sends, popups or permission requests. Outgoing
 * messages start from createCommonParams plus type-specific keys and go through chatViewModel with
 * a SendResultCallback, which posts the saved bean to the main thread and appends it. Status
 * updates arrive through the public update methods, which forward to MessageListLayout.
 */
package com.velvafen.chat.ui.chat;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.velvafen.chat.R;
import com.velvafen.chat.enums.ExtendMenuType;
import com.velvafen.chat.enums.RoleType;
import com.velvafen.chat.model.ChatConfig;
import com.velvafen.chat.model.CommonWordType;
import com.velvafen.chat.model.ConversationParams;
import com.velvafen.chat.model.SpeechToTextMode;
import com.velvafen.chat.view.MessageInputView;
import com.velvafen.chat.view.MoreInputView;
import com.velvafen.chat.view.SystemTipsView;
import com.velvafen.chat.view.VoiceRecorderView;
import com.velvafen.chat.view.commonwords.CommonWordsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import jd.jszt.chatmodel.ChatSDKWrapper;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.service.IChatViewModel;
import jd.jszt.chatmodel.service.IMsgSendResult;

import app.chat.ChatManager;
import app.chat.callback.ClearListener;
import app.chat.callback.MessageActionListener;
import app.chat.callback.MessageEventListener;
import app.chat.callback.MessageOptionListener;
import app.chat.callback.ShareListener;
import app.chat.callback.TextActionListener;
import app.chat.fragment.BaseChatFragment;
import app.chat.keyboard.KeyboardHelper;
import app.chat.listener.ChatDownloadDispatcher;
import app.chat.listener.ChatModelListener;
import app.chat.model.CommonWord;
import app.chat.model.MessageInfo;
import app.chat.report.TrackReporter;
import app.chat.util.ChatConstants;
import app.chat.util.ChatUtils;
import app.chat.core.util.ClipboardUtil;
import app.chat.util.ListenerRegistry;
import app.chat.util.ScreenUtil;
import app.chat.util.ToastUtils;

/**
 * 聊天界面
 */
public class ChatLayout extends LinearLayout {

    // ==================== Views ====================
    public MessageListLayout messageListLayout;
    /**
     * The child panels are looked up by id in onFinishInflate and stay null until then; init,
     * initContextMenu and initListeners use them without null checks.
     */
    public MessageInputView messageInputView;
    public MoreInputView moreInputView;
    public VoiceRecorderView voiceRecorderView;
    public CommonWordsView commonWordsView;
    public SystemTipsView systemTipsView;

    // ==================== SDK Models ====================
    public IChatViewModel chatViewModel;

    // ==================== State ====================
    public final List<BaseMsgBean> messages = new ArrayList<>();
    /**
     * Main-thread handler; SendResultCallback posts through it so SDK results touch the views and
     * the messages list on the UI thread, and onDetachedFromWindow clears everything still queued
     * on it.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Posted by setInputShown(false) so the common-words view is shown on a later main-loop pass
     * instead of inside the caller; pending runs are dropped on detach.
     */
    public Runnable hideInputRunnable = new Runnable() {
        @Override
        public void run() {
            messageInputView.showCommonWords();
        }
    };

    /**
     * Used to request RECORD_AUDIO with request code 1000, so it must be set through init before
     * any record touch reaches checkRecordPermission.
     */
    public Fragment fragment;   // 由Fragment设置
    public ConversationParams conversationParams;
    /**
     * Registered with ListenerRegistry only if the manager is connected when initListeners runs;
     * it routes attachment clicks to downloadAttachment.
     */
    public ShareListener attachmentListener;
    public String toPin;
    public String toAppId;
    public ChatConfig chatConfig;
    public BaseChatFragment.PermissionStateListener requestPermissionListener;
    /**
     * Copied from conversationParams in init; onAvatarTap calls isEnabled on it, so init has to
     * run before avatar taps arrive.
     */
    public SpeechToTextMode speechToTextMode;

    /**
     * 点击气泡监听
     */
    public MessageOptionListener clickListener;

    /**
     * Panel controller created in initContextMenu; setInputShown, onTouchList, the long-press
     * handler and onDetachedFromWindow all use it directly.
     */
    public KeyboardHelper contextMenu;
    /**
     * Own uid from init, passed to createCommonParams for every outgoing message built here.
     */
    public String senderId;


    /**
     * Phrases from the newer common-words callback are always sent as TYPE_DEFAULT, which
     * sendCommonWordMsg turns into msg_category 1.
     */
    private void sendCommonWord(View view, ChatConfig.Words words) {
        sendCommonWordMsg(words.getPhrasesContent(), CommonWordType.TYPE_DEFAULT);
    }


    /**
     * Transfer entry of the action popup. The empty-event report fires for any unread message in
     * AUTO mode, before the voice check; only an unread voice message is then marked read and
     * toggled on through clickListener. The popup is dismissed in every case.
     */
    private void onTransferClick(MessageInfo messageInfo, PopupWindow popWindow, View v) {
        if (!messageInfo.isRead()) {
            if (speechToTextMode == SpeechToTextMode.AUTO) {
                TrackReporter.getInstance().reportEmptyEvent();
            }

            if (messageInfo.getMsg() instanceof VoiceMsgBean) {
                messageInfo.setRead(true);
                clickListener.onOptionToggle(messageInfo, true, false);
            }
        }
        popWindow.dismiss();
    }


    /**
     * Chooses what to copy from a text bubble: when state is 4 and both content and originText are
     * non-empty, the bubble TextView's current text is copied as shown; otherwise originText if
     * present, else content. Non-text messages copy nothing and show no toast, but still close the
     * popup.
     */
    private void onCopyClick(MessageInfo messageInfo, View view, PopupWindow popWindow, View v) {
        if (messageInfo.getMsg() instanceof TextMsgBean) {
            TextMsgBean textMsgBean = (TextMsgBean) messageInfo.getMsg();
            if (textMsgBean.msgParam.state == 4 && !TextUtils.isEmpty(textMsgBean.content) && !TextUtils.isEmpty(textMsgBean.originText) && view instanceof TextView) {
                //直接取TextView当前显示的文本，确保复制的是气泡显示的内容
                String showText = ((TextView) view).getText().toString();
                ClipboardUtil.copyText(showText, getContext());
            } else if (!TextUtils.isEmpty(textMsgBean.originText)) {
                ClipboardUtil.copyText(textMsgBean.originText, getContext());
            } else {
                ClipboardUtil.copyText(textMsgBean.content, getContext());
            }
            ToastUtils.showToast(getContext(), getContext().getString(R.string.msg_copy));
        }
        popWindow.dismiss();
    }

    /**
     * A recall is sent only when canWithdraw accepts the message timestamp and the model exists;
     * otherwise the config's overtime title is shown, falling back to the revoke_fail string when
     * the config or title is missing.
     */
    private void onRevokeClick(MessageInfo messageInfo, PopupWindow popWindow, View v) {
        if (ChatUtils.canWithdraw(chatConfig, messageInfo.getMsg().msgParam.timestamp)) {
            if (chatViewModel != null) {
                if (messageInfo.getMsg() != null) {
                    chatViewModel.sendMsgRevoke(messageInfo.getMsg());
                }
            }
        } else {
            if (chatConfig != null && !TextUtils.isEmpty(chatConfig.getOverTimeWithDrawTitle())) {
                ToastUtils.showToast(getContext(), chatConfig.getOverTimeWithDrawTitle());
            } else {
                ToastUtils.showToast(getContext(), getContext().getString(R.string.revoke_fail));
            }
        }
        popWindow.dismiss();
    }

    /**
     * The selection is forwarded whenever a listener is set, but the click is reported to tracking
     * only while connected.
     */
    private void onMenuClick(ExtendMenuType extendMenuType) {
        if (clickListener != null) {
            clickListener.onMenuTypeSelected(extendMenuType);
        }
        if (ChatManager.getInstance().isConnected()) {
            TrackReporter.getInstance().reportMenuClick("10054050", extendMenuType, ChatConstants.source, toPin, toAppId);
        }
    }

    private void onInputEmoji(String content, int state) {
        clickListener.onOptionClick(content, state);
    }

    /**
     * The recorder view handles every touch action and reports through onInputEmoji; tracking
     * fires only on ACTION_DOWN and only while connected.
     */
    private void onRecordTouch(View view, MotionEvent motionEvent) {
        voiceRecorderView.onTouchRecord(view, motionEvent, this::onInputEmoji);
        if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
            if (ChatManager.getInstance().isConnected()) {
                TrackReporter.getInstance().reportEvent("10054130", ChatConstants.source, toPin, toAppId);
            }
        }
    }

    /**
     * Every input touch first goes through the permission check, which runs onRecordTouch only
     * when recording is allowed; the result is always true because checkRecordPermission always
     * returns true.
     */
    private boolean onInputTouch(View view, MotionEvent motionEvent) {
        return checkRecordPermission(() -> {
            onRecordTouch(view, motionEvent);
        }, requestPermissionListener, motionEvent.getAction());
    }

    /**
     * The word's own type decides the msg_category value in sendCommonWordMsg.
     */
    private void onCommonWordClick(View view, CommonWord commonWord) {
        sendCommonWordMsg(commonWord.getWord(), commonWord.getType());
    }

    /**
     * Result callback given to each SDK send. Both outcomes post to the main handler, append the
     * bean to messages and add it at the bottom of the list, so a failed save still appears in the
     * chat.
     */
    public class SendResultCallback implements IMsgSendResult {

        private void addFailedMessage(BaseMsgBean bean) {
            messages.add(bean);
            addMessageItem(bean, true);
        }

        private void addSuccessMessage(BaseMsgBean bean) {
            messages.add(bean);
            addMessageItem(bean, true);
        }

        @Override
        public void onSavedFailed(BaseMsgBean bean) {
            handler.post(() -> addFailedMessage(bean));
        }

        @Override
        public void onSavedSuccess(BaseMsgBean bean) {
            handler.post(() -> addSuccessMessage(bean));
        }
    }

    /**
     * Reports polish results for events 5 and 4 under different event ids; other events report
     * nothing. When rawMsg is given it is used directly; otherwise the scan takes the first cached
     * message whose msgParam.msgId equals msgId, skipping nulls and beans without msgParam. In
     * this class messages is filled by SendResultCallback, so the fallback finds beans saved
     * through these sends.
     */
    public void reportMessageEvent(String msgId, long timeStamp, int event, String message, BaseMsgBean rawMsg) {
        //1.优先用传递进来的rawMsg
        if (rawMsg != null) {
            if (event == 5) {
                TrackReporter.getInstance().reportPolishResult("10054080", rawMsg, message);
            } else if (event == 4) {
                TrackReporter.getInstance().reportPolishResult("10054070", rawMsg, message);
            }
            return;
        }
        //2.否则遍历messages，根据msgParam.msgId匹配消息
        for (BaseMsgBean cachedMsg : messages) {
            if (cachedMsg == null) {
                continue;
            }
            // 只处理有msgParam的消息类型
            if (cachedMsg.msgParam != null &&
                    TextUtils.equals(cachedMsg.msgParam.msgId, msgId)) {

                // 根据event类型上报
                if (event == 5) {
                    TrackReporter.getInstance().reportPolishResult("10054080", cachedMsg, message);
                } else if (event == 4) {
                    TrackReporter.getInstance().reportPolishResult("10054070", cachedMsg, message);
                }
                break; // 找到并上报后可退出循环
            }
        }
    }

    /**
     * Lifecycle pass-throughs to the SDK model; each one does nothing until init has created
     * chatViewModel.
     */
    public void destroyChat() {
        if (chatViewModel != null) {
            chatViewModel.onChatDestroy("");
        }
    }

    public void resumeChat() {
        if (chatViewModel != null) {
            chatViewModel.onChatResume();
        }
    }

    public void stopChat() {
        if (chatViewModel != null) {
            chatViewModel.onChatStop("");
        }
    }

    /**
     * 重发消息
     *
     * @param msgBean
     */
    public void resendMsg(BaseMsgBean msgBean) {
        // Any bean the SDK reports as saved after the resend is appended through
        // SendResultCallback in the same way as a new send.
        if (chatViewModel != null) {
            chatViewModel.reSendMsg(msgBean, new SendResultCallback());
        }
    }


    /**
     * Only for the KNIGHT role: scans from the newest entry back to the first template card whose
     * nativeId is "order" and stops there whether or not it reports. A missing or null orderId, a
     * missing msgParam or state 7 all return without looking at older cards. E.g. for [order A,
     * text, order B], only B is examined. The parameter shadows the messages field.
     */
    public void checkOrderCard(List<BaseMsgBean> messages) {
        if (ChatConstants.currentRole == RoleType.KNIGHT && messages != null && !messages.isEmpty()) {
            for (int index = messages.size() - 1; index >= 0; index--) {
                BaseMsgBean msg = messages.get(index);
                if (msg instanceof TemplateCardBean) {
                    TemplateCardBean templateCardMessage = (TemplateCardBean) msg;
                    if (TextUtils.equals(templateCardMessage.nativeId, "order")) {
                        HashMap<String, Object> chatInfoMap = ChatUtils.getChatInfo(templateCardMessage);
                        //不存在orderId或者orderId为空直接返回
                        if (!chatInfoMap.containsKey("orderId") || chatInfoMap.get("orderId") == null)
                            return;
                        if (templateCardMessage.msgParam == null || templateCardMessage.msgParam.state == 7)
                            return;
                        String orderId = (String) chatInfoMap.get("orderId");
                        TrackReporter.getInstance().reportOrderEvent("received_order_card_dd",
                                templateCardMessage.msgParam.sender, templateCardMessage.msgParam.receiver, orderId, templateCardMessage.msgParam.receiverApp);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 替换消息列表中的消息。
     */
    public void addMessage(BaseMsgBean msg) {
        // Delegates to replaceMessage; addMessageItem is the method that appends a new entry.
        messageListLayout.replaceMessage(msg);
    }

    /**
     * 刷新所有消息项
     */
    public void notifyMessagesChanged() {
        messageListLayout.notifyItemsChanged(-1);
    }

    /**
     * 批量更新消息的已读状态。
     */
    public void insertMessages(ArrayList<String> msgIds, int status) {
        // This and the following update methods keep no state of their own: each forwards straight
        // to MessageListLayout and none of them changes the messages field.
        messageListLayout.updateReadStates(msgIds, status);
    }

    /**
     * 更新指定消息的参数信息。
     */
    public void updateMessageParams(String msgId, HashMap<String, Object> params) {
        messageListLayout.updateMessageExtra(msgId, params);
    }

    /**
     * 按时间更新消息已读状态。
     */
    public void updateMessageState(long time, int state) {
        messageListLayout.markReadUpTo(time, state);
    }

    /**
     * 更新指定消息的已读状态。
     */
    public void updateMessageProgress(String msgId, int unreadCount) {
        messageListLayout.updateReadState(msgId, unreadCount);
    }

    /**
     * 更新指定消息的状态及提示信息。
     */
    public void updateMediaProgress(String msgId, long timestamp, int status, String issueTitle, boolean editable) {
        messageListLayout.updateMsgState(msgId, timestamp, status, issueTitle, editable);
    }


    /**
     * Without a listener, it checks the platform permission on every action and either requests it
     * with code 1000 or runs onClear. With a listener, on ACTION_DOWN: granted runs onClear; not
     * granted with no rationale due marks it requested and asks the fragment; otherwise it only
     * marks requested and rationale shown, with no prompt. Any later action runs onClear only if
     * already granted, so moves and ups without permission are dropped.
     */
    public final boolean checkRecordPermission(ClearListener onClear, final BaseChatFragment.PermissionStateListener requestPermissionListener, final int actionDown) {
        if (requestPermissionListener == null) {
            if (ContextCompat.checkSelfPermission(getContext(), Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1000);
            } else {
                onClear.onClear();
            }
        } else {
            if (actionDown == MotionEvent.ACTION_DOWN) {
                if (requestPermissionListener.isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                    onClear.onClear();
                } else if (!requestPermissionListener.isPermissionGranted(Manifest.permission.RECORD_AUDIO) &&
                        !requestPermissionListener.shouldShowRationale(Manifest.permission.RECORD_AUDIO)) {
                    requestPermissionListener.markPermissionRequested(Manifest.permission.RECORD_AUDIO);
                    fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1000);
                } else {
                    requestPermissionListener.markPermissionRequested(Manifest.permission.RECORD_AUDIO);
                    requestPermissionListener.markRationaleShown(Manifest.permission.RECORD_AUDIO);
                }
            } else if (requestPermissionListener.isPermissionGranted(Manifest.permission.RECORD_AUDIO)) {
                onClear.onClear();
            }
        }
        return true;
    }

    /**
     * 发送图片消息
     */
    public void sendFileMsg(String sessionId, String uuid, String filePath, String fileName, String fileUrl, int fileType, int length) {
        if (chatViewModel != null) {
            // createCommonParams builds the shared per-message map from the conversation, the
            // caller's uuid and senderId; every send method here starts from it and adds its own
            // keys.
            HashMap<String, Object> params = ChatUtils.createCommonParams(conversationParams, uuid, senderId);
            chatViewModel.sendFile(filePath, fileUrl, fileName, params, new SendResultCallback());
        }
    }

    public void refreshMessages() {
        // Re-renders from the list layout's own messageList, not from this layout's messages
        // field.
        messageListLayout.refreshMessages(messageListLayout.messageList, false, -1);
    }

    public void sendImageMsg(String uuid, String imagePath, String Url) {
        if (chatViewModel != null) {
            HashMap<String, Object> params = ChatUtils.createCommonParams(conversationParams, uuid, senderId);
            chatViewModel.sendImage(imagePath, Url, params, new SendResultCallback());
        }
    }


    /**
     * 发送模板卡片消息
     *
     * @param nativeId
     * @param templateId
     * @param json_params 合并到会话扩展参数中的参数
     */
    public void sendTemplateCard(String uuid, String nativeId, String templateId, HashMap<String, Object> json_params) {
        if (chatViewModel != null) {
            HashMap<String, Object> params = ChatUtils.createCommonParams(conversationParams, uuid, senderId);
            // json_params is merged after the common keys, so any key it shares with them replaces
            // the common value; the merged map is passed as both map arguments of the SDK call.
            params.putAll(json_params);
            chatViewModel.sendTempleCard(nativeId, templateId, params, params, new SendResultCallback());
        }
    }

    /**
     * 发送文本消息
     *
     * @param uuid
     * @param content
     */
    public void sendTextMsg(String uuid, String content, int splitEnable) {
        // splitEnable is stored as msg_category: 0 for typed text, 1 for default common words, 2
        // for custom ones. Text always requests riskCheck and takes taskCheck from
        // isFeatureEnabled(1).
        if (chatViewModel != null) {
            HashMap<String, Object> params = ChatUtils.createCommonParams(conversationParams, uuid, senderId);
            params.put("msg_category", splitEnable);
            params.put("riskCheck", true);
            params.put("taskCheck", ChatManager.getInstance().isFeatureEnabled(1));
            chatViewModel.sendText(content, null, params, null, new SendResultCallback());
        }
    }

    /**
     * A fresh message id is made per call; while disconnected or before init the text is dropped
     * without any notice.
     */
    public final void sendTextWithCheck(String str) {
        String uuid = ChatUtils.newMsgId();
        if (ChatManager.getInstance().isConnected()) {
            if (chatViewModel != null) {
                sendTextMsg(uuid, str, 0);
            }
        }
    }

    /**
     * Maps the word type to the msg_category value; e.g. TYPE_CUSTOM gives 2, so sendTextMsg
     * stores msg_category=2, and any other type gives 0. As with typed text, nothing is sent while
     * disconnected.
     */
    public final void sendCommonWordMsg(String str, CommonWordType type) {
        int callback;
        if (type == CommonWordType.TYPE_DEFAULT) {
            callback = 1;
        } else if (type == CommonWordType.TYPE_CUSTOM) {
            callback = 2;
        } else {
            callback = 0;
        }
        String uuid = ChatUtils.newMsgId();
        if (ChatManager.getInstance().isConnected()) {
            if (chatViewModel != null) {
                sendTextMsg(uuid, str, callback);
            }
        }
    }


    /**
     * 发送视频消息，缩略图和原视频
     */
    public void sendVideoMsg(String uuid, String filePath, String snapshotPath, String fileUrl, String snapshotUrl, int videoWidth, int videoHeight) {
        if (chatViewModel != null) {
            HashMap<String, Object> params = ChatUtils.createCommonParams(conversationParams, uuid, senderId);
            // Both local paths and uploaded URLs, plus the video dimensions, go to the SDK
            // alongside only the common params.
            chatViewModel.sendVideo(filePath, snapshotPath, fileUrl, snapshotUrl, videoWidth, videoHeight, params, new SendResultCallback());
        }
    }

    /**
     * 发送语音消息
     */
    public void sendVoiceMsg(String uuid, String filePath, String voiceUrl, long duration) {
        if (chatViewModel != null) {
            HashMap<String, Object> params = ChatUtils.createCommonParams(conversationParams, uuid, senderId);
            // Unlike text, riskCheck here follows the manager's setting and taskCheck uses
            // isFeatureEnabled(3); among these send methods, only voice adds urlCheck.
            params.put("riskCheck", ChatManager.getInstance().isRiskCheckEnabled());
            params.put("taskCheck", ChatManager.getInstance().isFeatureEnabled(3));
            params.put("urlCheck", true);
            chatViewModel.sendVoice(filePath, voiceUrl, duration, params, new SendResultCallback());
        }
    }


    public final void initContextMenu() {
        // Built over the child views already found, so it must run after the findViewById calls in
        // onFinishInflate. The panel height is 30% of the screen height, truncated: a 2000 px
        // screen gives 600.
        contextMenu = new KeyboardHelper();
        contextMenu.setContext(getContext())
                .setupKeyboardObserver(this)
                .setKeyboardHeight((int) (ScreenUtil.getScreenHeight(getContext()) * 0.3))
                .setRecyclerView(messageListLayout.getRvMessage())
                .setInputPanel(messageInputView)
                .setMorePanel(moreInputView)
                .setCommonWordPanel(commonWordsView)
                .setPanelListener(new KeyboardHelper.PanelStateListener() {
                    @Override
                    public void onKeyboardHeightChanged(int height) {

                    }

                    @Override
                    public void onPanelHidden() {
                    }

                });
    }


    /**
     * 显示行为弹窗
     *
     * @param v
     */
    public final void showActionWindow(MessageInfo msgInfo, View v, boolean withCopy, boolean withDraw, boolean withTransfer) {
        // Nothing is shown when all three entries would be hidden.
        if (!withCopy && !withDraw && !withTransfer) return;
        View popView = LayoutInflater.from(v.getContext()).inflate(R.layout.layout_action_window, null);
        TextView tvCopy = popView.findViewById(R.id.tv_copy);
        TextView tvRevoke = popView.findViewById(R.id.tv_revoke);
        TextView tvTransfer = popView.findViewById(R.id.tv_transfer);
        tvCopy.setVisibility(withCopy ? VISIBLE : GONE);
        tvRevoke.setVisibility(withDraw ? VISIBLE : GONE);
        tvTransfer.setVisibility(withTransfer ? VISIBLE : GONE);

        // Focusable popup that closes on an outside touch and does not bring up the keyboard.
        PopupWindow popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
        popWindow.setOutsideTouchable(true);
        popWindow.setTouchable(true);
        tvCopy.setOnClickListener((popV) -> {
            onCopyClick(msgInfo, v, popWindow, popV);
        });

        tvRevoke.setOnClickListener((popV) -> {
            onRevokeClick(msgInfo, popWindow, popV);
        });

        tvTransfer.setOnClickListener((popV) -> {
            onTransferClick(msgInfo, popWindow, popV);
        });

        // The content is measured without constraints so its size is known before showing, which
        // the offset below needs.
        popView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        int popViewWidth = popView.getMeasuredWidth();//获取测量后的宽度
        int popViewHeight = popView.getMeasuredHeight();//获取测量后的高度

        // Centres the popup over the anchor and lifts it above: showAsDropDown starts at the
        // anchor's bottom, and the y offset moves up by popup height plus anchor height. E.g.
        // anchor 200×80 and popup 120×60 give x=(200-120)/2=40 and y=-(60+80)=-140, so the popup's
        // bottom sits at the anchor's top.
        popWindow.showAsDropDown(v, (v.getWidth() - popViewWidth) / 2, -(popViewHeight + v.getHeight()));
    }


    /**
     * 设置【输入框是否显示可发送消息提示】
     *
     * @param value true 显示提示，false 不显示提示
     */
    public void setInputShown(boolean value) {
        if (messageInputView != null) {
            messageInputView.setUnableSendVisible(value);
        }
        // true collapses every panel through contextMenu, which must exist already; false defers
        // showing the common words through hideInputRunnable.
        if (value) {
            contextMenu.resetPanels();
        } else {
            handler.post(hideInputRunnable);
        }
    }

    /**
     * 刷新所有消息条目
     */
    public void refreshMessageItem(MessageInfo messageInfo, boolean needScrollToPostion) {
        messageListLayout.notifyItemsChanged(-1);
    }


    /**
     * 根据uuid移除消息
     *
     * @param uuid
     */
    public void showTip(String uuid) {
        messageListLayout.removeMessageByUniqueId(uuid);
    }


    /**
     * 添加一条消息到聊天界面
     *
     * @param msg  新的消息对象，消息对象中会包含消息的内容、消息的发送者、消息的接收者
     * @param last 是否添加到底部，直接加到最后
     */
    public void addMessageItem(BaseMsgBean msg, boolean last) {
        messageListLayout.addMessage(msg, last);
    }


    /**
     * 刷新模版卡片，直接取删除即可
     *
     * @param msg
     */
    public void refreshTemplateCard(TemplateCardBean msg) {
        messageListLayout.removeTemplateCard(msg);
    }

    /**
     * 批量添加消息到聊天界面
     *
     * @param msgList 一组新的消息对象
     */
    public void setMessageList(List<BaseMsgBean> msgList, boolean autoPlay, boolean loadMessage, boolean init) {
        messageListLayout.addMessageList(msgList, autoPlay, loadMessage, init);
    }


    /**
     * Copies the conversation fields, creates chatViewModel only when input is non-null, and binds
     * the config to each child view. With a null input chatViewModel keeps its previous value,
     * null on first use, so every send and lifecycle call is skipped, though the list is still
     * configured with it. Ends with setInputShown(true), which resets the panels.
     */
    public void init(Fragment fragment, ChatViewInput input, ConversationParams params, String selfUid) {
        this.fragment = fragment;
        senderId = selfUid;
        conversationParams = params;
        toPin = conversationParams.getToPin();
        toAppId = conversationParams.toAppId;
        chatConfig = conversationParams.chatConfig;
        speechToTextMode =conversationParams.speechToTextMode;
        if (input != null) {
            // The model listener is given this layout and the params.
            chatViewModel = ChatSDKWrapper.initChat(input, new ChatModelListener(this, params));
        }
        messageListLayout.setChatConfig(chatViewModel, params.speechToTextMode);      // 设置消息列表内容
        messageInputView.bindConfig(toPin, toAppId, params.chatConfig);
        moreInputView.updateMenuVisibility(toPin,params.chatConfig);
        commonWordsView.setChatConfig(params.chatConfig);
        systemTipsView.bindChatConfig(params.chatConfig);
        setInputShown(true);
    }

    /**
     * 更新当前运单信息
     */
    public void updateDelivery(String deliveryId, String orderReceiverName) {
        // Changes the shared ConversationParams object in place, so anything holding the same
        // object sees the new delivery; before init the call is ignored.
        if (conversationParams != null) {
            conversationParams.deliveryId = deliveryId;
            conversationParams.orderReceiverName = orderReceiverName;
        }
    }

    /**
     * On a finger down in the message list, panels are reset when contextMenu reports scrolling
     * allowed or the more or common-word panel visible; returning false leaves the list free to
     * handle the touch itself.
     */
    private boolean onTouchList(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (contextMenu.isAllowScroll() || contextMenu.isMoreVisible() || contextMenu.isCommonWordVisible()) {
                contextMenu.resetPanels();
            }
        }
        return false;
    }


    private void downloadAttachment(String fileUrl, String fileName, String fileSize) {
        if (chatViewModel != null) {
            // Each download gets its own new ChatDownloadDispatcher.
            chatViewModel.downloadAttachment(fileUrl, fileName, fileSize, new ChatDownloadDispatcher());
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    public final void initListeners() {
        // Connection is checked only here, so a connection made after this point does not register
        // the attachment listener.
        if (ChatManager.getInstance().isConnected()) {
            // 初始化附件点击事件并且注册事件
            attachmentListener = (fileUrl, fileName, fileSize) -> {
                downloadAttachment(fileUrl, fileName, fileSize);
            };
            ListenerRegistry.getInstance().registerAttachmentListener(attachmentListener);
        }

        messageInputView.setChatInputListener((str) -> {
            sendTextWithCheck(str);
        });
        messageListLayout.getRvMessage().setOnTouchListener((view, event) -> {
            return onTouchList(view, event);
        });
        messageListLayout.setOnMessageListUpdateListener(new MessageActionListener() {
                                                             @Override
                                                             public boolean canShowMenu(MessageInfo messageInfo) {
                                                                 // Reports the message to tracking and then leaves
                                                                 // the decision to clickListener, which must be set
                                                                 // before any menu request.
                                                                 TrackReporter.getInstance().reportMessageSent(messageInfo.getMsg());
                                                                 return clickListener.shouldShowMenu(messageInfo);
                                                             }

                                                             @Override
                                                             public void onMessageCopy(MessageInfo messageInfo) {
                                                                 // An unread voice message is marked read and toggled
                                                                 // on, as in onTransferClick. For the
                                                                 // "dada_link_template" card, shouldShowMenu is
                                                                 // called for its side effects and its result is not
                                                                 // used.
                                                                 if (messageInfo.getMsg() instanceof VoiceMsgBean) {
                                                                     if (!messageInfo.isRead()) {
                                                                         if (speechToTextMode == SpeechToTextMode.AUTO) {
                                                                             TrackReporter.getInstance().reportEmptyEvent();
                                                                         }

                                                                         messageInfo.setRead(true);
                                                                         clickListener.onOptionToggle(messageInfo, true, false);
                                                                     }
                                                                 } else if (messageInfo.getMsg() instanceof TemplateCardBean) {
                                                                     String nativeId = ((TemplateCardBean) messageInfo.getMsg()).nativeId;
                                                                     if (nativeId != null && nativeId.equals("dada_link_template") && clickListener != null) {
                                                                         clickListener.shouldShowMenu(messageInfo);
                                                                     }
                                                                 }
                                                             }

                                                             @Override
                                                             public void onLinkClick(String link) {
                                                                 // Tapping a link inserts its text into the input
                                                                 // box.
                                                                 messageInputView.appendText(link);
                                                             }

                                                             @Override
                                                             public void onAvatarTap(View view, MessageInfo messageInfo) {
                                                                 // Decides the popup entries. Copy needs both the
                                                                 // config and the message to allow it; transfer needs
                                                                 // an incoming voice message with no text yet while
                                                                 // speech-to-text is enabled; revoke needs an own
                                                                 // message in state 4 still inside the withdraw
                                                                 // window. E.g. an own text in state 4 inside the
                                                                 // window offers copy and revoke.
                                                                 boolean canCopy = ChatUtils.canCopy(chatConfig) && ChatUtils.isCopyable(messageInfo);
                                                                 boolean canTransfer = messageInfo.getMsg() instanceof VoiceMsgBean
                                                                         && !ChatUtils.isSelf(messageInfo.getMsg())
                                                                         && speechToTextMode.isEnabled()
                                                                         && TextUtils.isEmpty(messageInfo.getText());
                                                                 boolean canRevoke = ChatUtils.isSelf(messageInfo.getMsg()) && messageInfo.getMsg().msgParam.state == 4 && ChatUtils.canWithdraw(chatConfig, messageInfo.getMsg().msgParam.timestamp);
                                                                 showActionWindow(messageInfo, view, canCopy, canRevoke, canTransfer);
                                                             }

                                                             @Override
                                                             public void onMessageRetry(MessageInfo messageInfo) {
                                                                 if (messageInfo.getMsg() != null) {
                                                                     resendMsg(messageInfo.getMsg());
                                                                 }
                                                             }

                                                             @Override
                                                             public void onItemLongPress(View view, int position) {
                                                                 // A long press only adjusts the panel controller
                                                                 // around the pressed view.
                                                                 contextMenu.adjustForView(view, true, 1.f, 1.f);
                                                             }

                                                             @Override
                                                             public void onMessageSelected(MessageInfo messageInfo, boolean isLead) {
                                                                 // Selection passes false as the second argument,
                                                                 // where the read toggles above pass true.
                                                                 clickListener.onOptionToggle(messageInfo, false, isLead);
                                                             }
                                                         }

        );
        moreInputView.setMenuClickListener((type) -> {
            onMenuClick(type);
        });
        messageInputView.setInputViewListener((view, motionEvent) -> onInputTouch(view, motionEvent));
        commonWordsView.setClickCallBack((view, commonWord) -> onCommonWordClick(view, commonWord));
        // The older callback sends with the word's own type; the newer one always sends as the
        // default type.
        commonWordsView.setNewClickCallBack((view, words) -> sendCommonWord(view, words));
    }


    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onDetachedFromWindow() {
        // Tears down in order: listener registrations, then every pending main-thread post, which
        // drops a queued hideInputRunnable and any send results not yet appended, then the panel
        // controller, before the view itself detaches.
        ListenerRegistry.getInstance().unregisterAll();
        handler.removeCallbacksAndMessages(null);
        contextMenu.release();
        super.onDetachedFromWindow();
    }


    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // These lookups must come before initContextMenu and initListeners, which use the views at
        // once.
        messageListLayout = findViewById(R.id.layout_chat_message);
        messageInputView = findViewById(R.id.layout_menu);
        moreInputView = findViewById(R.id.more_input);
        commonWordsView = findViewById(R.id.common_words_content);
        voiceRecorderView = findViewById(R.id.recoder_view);
        systemTipsView = findViewById(R.id.system_tips_view);
        // 初始化上下文菜单
        initContextMenu();
        // 注册事件
        initListeners();
    }


    public void setAiFindWayDelegate(MessageEventListener mAfterSalesDelegate) {
        messageListLayout.setAiFindWayDelegate(mAfterSalesDelegate);
    }

    public void setChatLayoutClickListener(MessageOptionListener listener) {
        // Must be set before any menu, copy, transfer or selection event, since several handlers
        // call it without a null check.
        this.clickListener = listener;
    }

    public void setNoCallPhoneContactDelegate(TextActionListener listener) {
        messageListLayout.setNoCallPhoneContactDelegate(listener);
    }

    public void setRequestPermissionListener(BaseChatFragment.PermissionStateListener requestPermissionListener) {
        this.requestPermissionListener = requestPermissionListener;
    }

    public ChatLayout(final android.content.Context context) {
        this(context, null);
    }

    public ChatLayout(final android.content.Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatLayout(final android.content.Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The children of chat_layout are attached to this view, and the ids looked up in
        // onFinishInflate are expected among them.
        LayoutInflater.from(context).inflate(R.layout.chat_layout, this);
    }
}

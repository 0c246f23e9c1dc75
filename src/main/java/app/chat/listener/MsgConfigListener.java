/*
 * Passes messages and event strings pushed by the SDK on to every ConversationListener registered
 * with ChatManager, logging each arrival at debug level first. A single message is forwarded only
 * when it has message parameters and its sender differs from ChatConstants.senderId. Task message
 * lists and event strings are forwarded without any filtering.
 */
package app.chat.listener;

import android.text.TextUtils;

import com.google.gson.Gson;

import java.util.ArrayList;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;
import jd.jszt.im.config.JDIMMsgConfig;

import app.chat.ChatManager;
import app.chat.callback.ConversationListener;
import app.chat.util.ChatConstants;
import app.logging.Logger2;
/**
 * 监听sdk返回的eventMsg
 */
public class MsgConfigListener implements JDIMMsgConfig {
    public static final String TAG = "f";

    @Override
    public void onReceiveMsg(BaseMsgBean baseMsgBean) {
        if (baseMsgBean != null && baseMsgBean.msgParam != null){
            Logger2.debug(TAG, "onReceiveMsgId = " + baseMsgBean.msgParam.msgId);

        }
        if (baseMsgBean != null) {
            MsgParamBean msgParam = baseMsgBean.msgParam;
            // TextUtils.equals treats two nulls as equal. A message with a null sender is
            // therefore dropped while senderId is null too, and forwarded once senderId is set.
            if (msgParam != null && !TextUtils.equals(msgParam.sender, ChatConstants.senderId) && ChatManager.getInstance().getConversationListeners() != null) {
                for (ConversationListener listener : ChatManager.getInstance().getConversationListeners()) {
                    listener.onReceiveMsg(baseMsgBean);
                }
            }
        }
    }

    @Override
    public void onReceiveMsgTask(ArrayList<BaseMsgBean> msgList) {
        // The whole list is serialized to JSON for this log line even when no listener is
        // registered.
        Logger2.debug(TAG, "onReceiveMsgTask = " + new Gson().toJson(msgList));
        if (ChatManager.getInstance().getConversationListeners() != null) {
            for (ConversationListener listener : ChatManager.getInstance().getConversationListeners()) {
                listener.onReceiveMsgTask(msgList);
            }
        }
    }

    @Override
    public void onReceiveEventMsg(String msg) {
        Logger2.debug(TAG, "onReceiveEventMsg = " + msg);
        if (ChatManager.getInstance().getConversationListeners() != null) {
            for (ConversationListener listener : ChatManager.getInstance().getConversationListeners()) {
                listener.onReceiveEventMsg(msg);
            }
        }
    }
}

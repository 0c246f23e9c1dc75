/*
 * Applies a finished task result to a pending chat message, persists the changes through
 * ChatMsgDao and then sends the message. taskCompletion is the entry point: it first saves any
 * polishInfo into the bean's chatInfo. On code "0" it records task state 2 and rewrites the bean
 * and its stored row by action and msgType before sending. On any other code it marks the message
 * with state 5 and notifies IChatModelManager. send turns a bean into a database row, then into a
 * protocol packet, and hands it to ChatModelManager; convertVoice2TextBean builds a text message
 * from a polished voice message.
 */
package jd.jszt.chatmodel.task;

import android.text.TextUtils;

import java.util.HashMap;

import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.convert.beanconvert.ConvertUIBeanToDb;
import jd.jszt.chatmodel.convert.dbconvertpacket.ConvertDbToPacket;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.serviceprovider.ServiceLoader;

public class TaskUtils {

    public static void taskCompletion(TaskResult taskResult, BaseMsgBean baseMsgBean) {
        if (taskResult == null || baseMsgBean == null) {
            LogProxy.e("TaskUtils", "task error");
            return;
        }
        LogProxy.d("TaskUtils", "taskCompletion taskResult:" + JsonProxy.instance().toJson(taskResult));
        // Runs before the code check, so polishInfo is stored in chatInfo and in the database even
        // when the task failed.
        if (taskResult.data != null && taskResult.data.polishInfo != null) {
            if (baseMsgBean.chatInfo == null) {
                baseMsgBean.chatInfo = new HashMap<>();
            }
            baseMsgBean.chatInfo.put("polishInfo", taskResult.data.polishInfo);
            ChatMsgDao.updateChatInfo(taskResult.msgId, JsonProxy.instance().toJson(baseMsgBean.chatInfo));
        }
        // A null or any non-"0" code falls through to the failure branch.
        if (TextUtils.equals(taskResult.code, "0")) {
            if (taskResult.data == null) {
                send(baseMsgBean);
                return;
            }
            // The full result is persisted with task state 2 before the branches, so every success
            // path with data records it even when no send follows.
            ChatMsgDao.updateTaskResult(taskResult.msgId, 2, JsonProxy.instance().toJson(taskResult));
            baseMsgBean.taskState = 2;
            baseMsgBean.taskResult = taskResult;
            if (TextUtils.equals(taskResult.action, TaskResult.Action.POLISH)) {
                if (TextUtils.equals(taskResult.data.msgType, "voice")) {
                    // Assumes a "voice" result arrives with a VoiceMsgBean; any other bean type
                    // throws ClassCastException here.
                    VoiceMsgBean voiceMsgBean = (VoiceMsgBean) baseMsgBean;
                    voiceMsgBean.url = taskResult.data.url;
                    voiceMsgBean.content = taskResult.data.text;
                    voiceMsgBean.originText = taskResult.data.originText;
                    voiceMsgBean.tips = taskResult.data.tips;
                    // The stored row's msg JSON is parsed and patched separately so the database
                    // copy matches the in-memory bean; if no row or no parse result exists, only
                    // the in-memory bean changes.
                    DbChatMessage dbMsg = ChatMsgDao.getMsgByMsgId(voiceMsgBean.msgParam.msgId);
                    if (dbMsg != null) {
                        VoiceMsgBean msgBean = JsonProxy.instance().fromJson(dbMsg.msg, VoiceMsgBean.class);
                        if (msgBean != null) {
                            msgBean.url = taskResult.data.url;
                            msgBean.content = taskResult.data.text;
                            msgBean.originText = taskResult.data.originText;
                            msgBean.tips = taskResult.data.tips;
                            ChatMsgDao.updateMsgContent(voiceMsgBean.msgParam.msgId, JsonProxy.instance().toJson(msgBean));
                        }
                    }
                    // Non-empty polished text replaces the voice message with a text message. A
                    // deep copy is passed because convertVoice2TextBean sets msgType 1 on the
                    // msgParam it takes from the bean it is given.
                    if (!TextUtils.isEmpty(taskResult.data.text)) {
                        TextMsgBean textMsgBean = new TextMsgBean();
                        convertVoice2TextBean(taskResult, (VoiceMsgBean) voiceMsgBean.deepCopy(), textMsgBean);
                        send(textMsgBean);
                    } else {
                        send(voiceMsgBean);
                    }
                } else if (TextUtils.equals(taskResult.data.msgType, "text")) {
                    TextMsgBean textMsgBean = (TextMsgBean) baseMsgBean;
                    // With empty polished text the original content is kept and the text message
                    // is still sent.
                    if (!TextUtils.isEmpty(taskResult.data.text)) {
                        textMsgBean.content = taskResult.data.text;
                        textMsgBean.originText = taskResult.data.originText;
                        textMsgBean.tips = taskResult.data.tips;
                        ChatMsgDao.updateMsgContent(textMsgBean.msgParam.msgId, JsonProxy.instance().toJson(textMsgBean));
                    }
                    send(textMsgBean);
                }
            } else {
                // Outside polishing, only url and originText are applied; the voice content and
                // tips stay as they were.
                if (TextUtils.equals(taskResult.data.msgType, "voice")) {
                    VoiceMsgBean voiceMsgBean = (VoiceMsgBean) baseMsgBean;
                    voiceMsgBean.url = taskResult.data.url;
                    voiceMsgBean.originText = taskResult.data.originText;
                    DbChatMessage dbMsg = ChatMsgDao.getMsgByMsgId(voiceMsgBean.msgParam.msgId);
                    if (dbMsg != null) {
                        VoiceMsgBean msgBean = JsonProxy.instance().fromJson(dbMsg.msg, VoiceMsgBean.class);
                        if (msgBean != null) {
                            msgBean.url = taskResult.data.url;
                            msgBean.originText = taskResult.data.originText;
                            ChatMsgDao.updateMsgContent(voiceMsgBean.msgParam.msgId, JsonProxy.instance().toJson(msgBean));
                        }
                    }
                    send(voiceMsgBean);
                } else if (TextUtils.equals(taskResult.data.msgType, "text")) {
                    send(baseMsgBean);
                }
            }
        } else {
            // If no IChatModelManager is registered, neither the stored state nor the UI is
            // updated.
            IChatModelManager chatModelManager = ServiceLoader.get(IChatModelManager.class);
            if (chatModelManager != null) {
                ChatMsgDao.updateMsgState(taskResult.msgId, 5);
                // The session id is looked up from the stored message, since the result carries
                // only msgId.
                chatModelManager.onRefreshMsgState(ChatMsgDao.getSessionIdByMsgId(taskResult.msgId), taskResult.msgId, 0L, 5, null, null, null);
            }
        }
    }

    /**
     * Shares the voice bean's msgParam, requestData, chatInfo and reply by reference, so setting
     * msgType to 1 also changes the voice bean passed in. Content falls back to originText when
     * text is empty, and url and tips are copied only when non-empty, keeping the text bean's own
     * values otherwise. Does nothing if any argument or taskResult.data is null.
     */
    public static void convertVoice2TextBean(TaskResult taskResult, VoiceMsgBean voiceMsgBean, TextMsgBean textMsgBean) {
        if (voiceMsgBean == null || textMsgBean == null || taskResult == null || taskResult.data == null) {
            return;
        }
        textMsgBean.msgParam = voiceMsgBean.msgParam;
        textMsgBean.msgParam.msgType = 1;
        textMsgBean.requestData = voiceMsgBean.requestData;
        textMsgBean.chatInfo = voiceMsgBean.chatInfo;
        if (!TextUtils.isEmpty(taskResult.data.text)) {
            textMsgBean.content = taskResult.data.text;
            textMsgBean.originText = taskResult.data.originText;
        } else {
            textMsgBean.content = taskResult.data.originText;
        }
        if (!TextUtils.isEmpty(taskResult.data.url)) {
            textMsgBean.url = taskResult.data.url;
        }
        textMsgBean.reply = voiceMsgBean.reply;
        textMsgBean.taskResult = taskResult;
        textMsgBean.taskState = voiceMsgBean.taskState;
        if (!TextUtils.isEmpty(taskResult.data.tips)) {
            textMsgBean.tips = taskResult.data.tips;
        }
    }

    /**
     * Builds the database row from the bean first, then the packet from both.
     */
    public static void send(BaseMsgBean baseMsgBean) {
        DbChatMessage dbChatMessage = ConvertUIBeanToDb.convertChatUIBeanToDb(baseMsgBean);
        send(baseMsgBean, dbChatMessage);
    }

    public static void send(BaseMsgBean baseMsgBean, DbChatMessage dbChatMessage) {
        BaseMessage message = new ConvertDbToPacket().convertDbToPacket(baseMsgBean, dbChatMessage);
        // A null packet is dropped without logging.
        if (message != null) {
            ChatModelManager.getInstance().sendPacket(message);
        }
    }
}

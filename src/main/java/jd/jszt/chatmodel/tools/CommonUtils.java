/*
 * Static helpers for chat messages: classifying a message type through ChatBaseDefine.getType,
 * building lower-cased contact keys and session ids, validating packets and giving them a local
 * id, telling whether a message was sent by the current user, and choosing the text shown for a
 * revoked message. Identity checks compare sender pin and app against MyInfo.owner() and
 * MyInfo.appId().
 */
package jd.jszt.chatmodel.tools;

import android.content.Context;
import android.text.TextUtils;

import java.util.UUID;

import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.common.SubCommonUtils;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.cservice.ihlib.R;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

/**
 * 提供组合sessionId方法
 *
 */
public class CommonUtils {
    /**
     * Both type codes 2 and 8 count as images.
     */
    public static boolean isImgMsg(int msgType) {
        int type = ChatBaseDefine.getType(msgType);
        return type == 2 || type == 8;
    }

    public static boolean isVoiceMsg(int msgType) {
        int type = ChatBaseDefine.getType(msgType);
        return type == 3;
    }

    public static boolean isVideoMsg(int msgType) {
        int type = ChatBaseDefine.getType(msgType);
        return type == 5;
    }

    public static boolean isFileMsg(int msgType) {
        int type = ChatBaseDefine.getType(msgType);
        return type == 4;
    }

    public static boolean isEmojiMsg(int msgType) {
        int type = ChatBaseDefine.getType(msgType);
        return type == 7;
    }

    /**
     * Covers the image codes 2 and 8, voice 3, file 4 and video 5; emoji 7 and location 6 are not
     * attachments.
     */
    public static boolean isAttachmentMsg(int msgType) {
        int type = ChatBaseDefine.getType(msgType);
        return type == 2 || type == 8 || type == 3 || type == 4 || type == 5;
    }

    public static boolean isLocationMsg(int msgType) {
        int type = ChatBaseDefine.getType(msgType);
        return type == 6;
    }

    public static boolean isSystemMsg(int msgType) {
        int type = ChatBaseDefine.getType(msgType);
        return type == 10000;
    }

    public static boolean isTextMsg(int msgType) {
        int type = ChatBaseDefine.getType(msgType);
        return type == 1;
    }


    /**
     * 是否为自己发送的消息
     */
    public static boolean isMySend(DbChatMessage dbChatMessage) {
        // Both the sender pin and the sender app must match the current user; a null row gives
        // false.
        return dbChatMessage != null && TextUtils.equals(dbChatMessage.sender, MyInfo.owner()) && TextUtils.equals(dbChatMessage.senderApp, MyInfo.appId());
    }

    /**
     * Returns null if either part is empty; for example ("Abc", "App") gives "abc@app".
     */
    public static String formatContactInfoKey(String pin, String appId) {
        if (!TextUtils.isEmpty(pin) && !TextUtils.isEmpty(appId)) {
            return pin.toLowerCase() + "@" + appId.toLowerCase();
        }
        return null;
    }

    /**
     * Unlike formatContactInfoKey, an empty part throws NullPointerException instead of returning
     * null.
     */
    public static String formatCustomerSessionId(String appId, String pin, String source) {
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(pin) && !TextUtils.isEmpty(source)) {
            return appId.toLowerCase() + ":" + pin.toLowerCase() + ":" + source.toLowerCase();
        } else {
            throw new NullPointerException("format param must not be null");
        }
    }


    /**
     * No empty check and no lower-casing, and appId comes first, the reverse order of
     * formatContactInfoKey.
     */
    public static String formatMyPin(String appId, String pin) {
        return appId + "@" + pin;
    }

    public static String formatSingleSessionKey(String senderAppid, String senderPin, String receiverAppid, String receiverPin) {
        if (!TextUtils.isEmpty(senderAppid)
                && !TextUtils.isEmpty(senderPin)
                && !TextUtils.isEmpty(receiverAppid)
                && !TextUtils.isEmpty(receiverPin)) {
            String sender = (senderAppid + ":" + senderPin).toLowerCase();
            String receiver = (receiverAppid + ":" + receiverPin).toLowerCase();

            // The smaller string goes first, so both directions give one key: sender "b:x" and
            // receiver "a:y" yield "a:y:b:x" either way.
            if (sender.compareTo(receiver) > 0) {
                return receiver + ":" + sender;
            } else {
                return sender + ":" + receiver;
            }
        } else {
            throw new NullPointerException("sessionId params must be not null");
        }
    }


    public static String getSessionId(String sessionId, BaseMessage message) {
        //获取会话id
        return SubCommonUtils.getSessionId(sessionId, message);
    }

    /**
     * 检测消息的合法性
     *
     * @return true 当前消息合法
     */
    public static boolean isValidMsg(BaseMessage message) {
        // A message without gid is a one-to-one message and needs both from and to pins; a group
        // message needs only the from pin. A valid message with no id gets one here, so this check
        // mutates its argument.
        if (null == message) {
            return false;
        } else if (TextUtils.isEmpty(message.gid)) {
            if (message.from != null && !TextUtils.isEmpty(message.from.pin) && message.to != null && !TextUtils.isEmpty(message.to.pin)) {
                if (TextUtils.isEmpty(message.id)) {
                    message.id = createMsgId();
                }

                return true;
            } else {
                return false;
            }
        } else if (message.from != null && !TextUtils.isEmpty(message.from.pin)) {
            if (TextUtils.isEmpty(message.id)) {
                message.id = createMsgId();
            }

            return true;
        } else {
            return false;
        }
    }

    /**
     * 创建本地消息id
     */
    public static String createMsgId() {
        // Dashes are removed, leaving 32 hex characters.
        UUID uuid = UUID.randomUUID();
        return uuid.toString().replace("-", "");
    }

    public static boolean isMySend(BaseMsgBean baseMsgBean) {
        // Expects msgParam to be non-null whenever the bean is non-null.
        return baseMsgBean != null && TextUtils.equals(baseMsgBean.msgParam.sender, MyInfo.owner()) && TextUtils.equals(baseMsgBean.msgParam.senderApp, MyInfo.appId());
    }

    /**
     * 解析撤回消息提示文案, 自己撤回和对方撤回展示不同文案提示
     */
    public static String resolveRevokeTips(String sender, String senderApp, String selfTips, String otherTips) {
        // A caller-supplied tip wins; otherwise the string resource is used, and the hard-coded
        // text covers a null context or a failed lookup.
        boolean isMine = false;
        if (TextUtils.equals(sender, MyInfo.owner()) && TextUtils.equals(senderApp, MyInfo.appId())) {
            isMine = true;
        }

        String showTips = isMine ? selfTips : otherTips;
        if (!TextUtils.isEmpty(showTips)) {
            return showTips;
        }

        try {
            Context context = ChatModelManager.getInstance().getContext();
            if (context != null) {
                return context.getString(isMine ? R.string.jim_bm_revoked_msg_by_you : R.string.jim_bm_revoked_msg_by_others);
            }
        } catch (Exception e) {
            // ignore
        }

        return isMine ? "您撤回了一条消息" : "对方撤回了一条消息";
    }

}

/*
 * Turns a packet that was decoded only as a generic BaseMessage into its concrete class. It reads
 * the body's type field, looks up the message class and body class registered under that type,
 * decodes the raw JSON again with them, and sets direction by comparing the sender with the
 * current user. In parse, a type with no registered class becomes a local "sys" placeholder
 * message whose content is a localized unknown-message text. pullResultParse follows the same
 * lookup for pulled messages but has no placeholder fallback, and it also fills sessionId for chat
 * messages.
 */
package jd.jszt.chatmodel.protocol;

import android.content.Context;
import android.text.TextUtils;

import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.common.SubCommonUtils;
import jd.jszt.chatmodel.protocol.down.TcpDownChatSys;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.cservice.ihlib.R;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.tcp.messageType.MessageType;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;

public class ProtocolParseUtils {

    private static final String TAG = "ProtocolParseUtils";

    /**
     * Only the three envelope types chat_message, chat_leave_msg and duo_message count as chat
     * messages.
     */
    public static boolean isChatMsg(BaseMessage baseMessage) {
        if (TextUtils.equals(baseMessage.type, "chat_message") || TextUtils.equals(baseMessage.type, "chat_leave_msg") || TextUtils.equals(baseMessage.type, "duo_message")) {
            return true;
        }
        return false;
    }

    /**
     * 未知消息解析
     */
    private static TcpChatMessageBase onUnKnownMsg(BaseMessage baseMessage) {
        TcpDownChatSys unKnownMsg = new TcpDownChatSys();
        unKnownMsg(unKnownMsg, baseMessage);
        TcpDownChatSys.Body body = new TcpDownChatSys.Body();
        body.type = "sys";
        body.expire = 0;
        body.flag = -1;
        Context context = ChatModelManager.getInstance().getContext();
        if (context != null) {
            body.content = context.getString(R.string.jim_bm_unknown_msg);
        }
        // Round-trips the body through JSON into the chat body shape so that requestData and
        // chatInfo survive on the placeholder. If that decode yields null, both fields stay unset.
        TcpChatMessageBase.Body temp = JsonProxy.instance().fromJson(JsonProxy.instance().toJson(baseMessage.body), TcpChatMessageBase.Body.class);

        if (temp != null) {
            body.requestData = temp.requestData;
            body.chatInfo = temp.chatInfo;
        }
        unKnownMsg.body = body;
        return unKnownMsg;
    }

    /**
     * Returns null when the input or its body is missing, when the body cannot be re-serialized or
     * has no type, or when either decode fails. It returns the placeholder when the type is
     * missing from either registry.
     */
    public static BaseMessage parse(String jsonString, BaseMessage baseMessage, Class clazz) {
        if (baseMessage != null) {
            // originPacket is stored on the input before any check, so it is set even on the paths
            // that return null.
            baseMessage.originPacket = jsonString;
            if (baseMessage.body != null) {
                // The generic body is serialized back to JSON because its runtime class is not the
                // concrete one. Decoding that JSON into TcpChatMessageBase.Body exposes the type
                // used for the lookups.
                String bodyJson = JsonProxy.instance().toJson(baseMessage.body);
                if (TextUtils.isEmpty(bodyJson)) {
                    LogProxy.d(TAG, "parse: parse to body failed");
                    return null;
                }
                TcpChatMessageBase.Body chatBody = JsonProxy.instance().fromJson(bodyJson, TcpChatMessageBase.Body.class);
                if (chatBody == null || TextUtils.isEmpty(chatBody.type)) {
                    LogProxy.d(TAG, "parse: parse to Body failed");
                    return null;
                }
                // The lookup is keyed by the body's type, not the envelope's type. A chat_message
                // whose body type is "text" resolves to whatever class was registered under
                // "text".
                Class tcpDownClazz = MessageType.tcpDownProtocolTypeClasses.get(chatBody.type);
                if (tcpDownClazz == null) {
                    LogProxy.d(TAG, "parse: unknown message type");
                    return onUnKnownMsg(baseMessage);
                }
                BaseMessage base = (BaseMessage) JsonProxy.instance().fromJson(jsonString, tcpDownClazz);
                if (base == null) {
                    LogProxy.d(TAG, "parse: parse to tcpChatMessageBase failed");
                    return null;
                }
                Class bodyClazz = MessageType.tcpDownProtocolTypeBodyClasses.get(chatBody.type);
                if (bodyClazz == null) {
                    LogProxy.d(TAG, "parse: unknown chat message type");
                    return onUnKnownMsg(baseMessage);
                }
                // The body is replaced with a decode into the registered body class. Decoding the
                // whole packet into the message class alone does not guarantee a body of that
                // concrete type.
                base.body = JsonProxy.instance().fromJson(bodyJson, bodyClazz);
                if (base.body == null) {
                    LogProxy.d(TAG, "parse: parse body failed");
                    return null;
                }
                BaseMessage.From from = base.from;
                // Direction 1 marks a message sent by the current user, after formatting the
                // sender pin with its app. Every other sender gives direction 2.
                if (TextUtils.equals(CommonUtils.formatMyPin(from.pin, from.app), MyInfo.myPin())) {
                    base.direction = 1;
                } else {
                    base.direction = 2;
                }
                return base;
            } else {
                LogProxy.d(TAG, "parse: body is null");
            }
        }
        return null;
    }

    /**
     * message拉到消息后的解析
     */
    public static BaseMessage pullResultParse(String jsonString, BaseMessage baseMessage) {
        LogProxy.d("PullResultParse", "parse() called with: jsonString = [" + jsonString + "], baseMessage = [" + baseMessage + "]");
        //没有body是解析异常返回null
        BaseMessage base = null;
        if (baseMessage != null && baseMessage.body != null) {
            String bodyJson = JsonProxy.instance().toJson(baseMessage.body);
            TcpChatMessageBase.Body chatBody = JsonProxy.instance().fromJson(bodyJson, TcpChatMessageBase.Body.class);
            Class clazz = MessageType.tcpDownProtocolTypeClasses.get(chatBody.type);
            if (clazz != null) {
                base = (BaseMessage) JsonProxy.instance().fromJson(jsonString, clazz);
                Class bodyClazz = MessageType.tcpDownProtocolTypeBodyClasses.get(chatBody.type);
                if (bodyClazz != null) {
                    base.body = JsonProxy.instance().fromJson(bodyJson, bodyClazz);
                }
                BaseMessage.From from = base.from;
                if (TextUtils.equals(CommonUtils.formatMyPin(from.pin, from.app), MyInfo.myPin())) {
                    base.direction = 1;
                } else {
                    base.direction = 2;
                }
                //组织一下sessionId
                String myPin = MyInfo.myPin();
                if (base instanceof TcpChatMessageBase) {
                    final TcpChatMessageBase chatMessageBase = (TcpChatMessageBase) base;

                    if (chatMessageBase.body != null) {

                        // A non-empty gid makes the group id the session id. Otherwise the id is
                        // computed from the current user's pin and the message.
                        if (TextUtils.isEmpty(chatMessageBase.gid))

                        {
                            String sessionId = SubCommonUtils.getSessionId(myPin, chatMessageBase);

                            chatMessageBase.sessionId = sessionId;

                        } else

                        {
                            chatMessageBase.sessionId = chatMessageBase.gid;

                        }

                    }

                }
            }
        }
        LogProxy.d("PullResultParse", "parse() returned: " + base);
        return base;
    }

    //要给三元组填充
    private static void unKnownMsg(TcpChatMessageBase tcpChatMessageBase, BaseMessage baseMessage) {
        if (baseMessage != null && baseMessage.from != null) {
            BaseMessage.From from = baseMessage.from;
            if (TextUtils.equals(CommonUtils.formatMyPin(from.pin, from.app), MyInfo.myPin())) {
                tcpChatMessageBase.direction = 1;
            } else {
                tcpChatMessageBase.direction = 2;
            }
        } else {
            tcpChatMessageBase.direction = 2;
        }
        tcpChatMessageBase.id = baseMessage.id;
        tcpChatMessageBase.type = baseMessage.type;
        tcpChatMessageBase.aid = baseMessage.aid;
        tcpChatMessageBase.direction = baseMessage.direction;
        tcpChatMessageBase.from = baseMessage.from;
        tcpChatMessageBase.to = baseMessage.to;
        tcpChatMessageBase.ver = baseMessage.ver;
        tcpChatMessageBase.len = baseMessage.len;
        tcpChatMessageBase.timestamp = baseMessage.timestamp;
        tcpChatMessageBase.mid = baseMessage.mid;
        tcpChatMessageBase.gid = baseMessage.gid;
        tcpChatMessageBase.lang = baseMessage.lang;
        tcpChatMessageBase.originPacket = baseMessage.originPacket;
        tcpChatMessageBase.otherState = baseMessage.otherState;
        tcpChatMessageBase.decrypt = false;
    }
}

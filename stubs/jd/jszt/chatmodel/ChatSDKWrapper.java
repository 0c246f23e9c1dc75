package jd.jszt.chatmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.UUID;

import jd.jszt.chatmodel.bean.AtUser;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;
import jd.jszt.chatmodel.bean.Reply;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.protocol.ProtocolManager;
import jd.jszt.chatmodel.service.IChatDownloadListener;
import jd.jszt.chatmodel.service.IChatModelListener;
import jd.jszt.chatmodel.service.IChatViewModel;
import jd.jszt.chatmodel.service.IMsgSendResult;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.recentmodel.cache.bean.RecentBean;
import jd.jszt.recentmodel.cache.cacheInterface.ICacheRecent;
import jd.jszt.recentmodel.define.RecentContent;
import jd.jszt.serviceprovider.ServiceLoader;
import server.ImServer;

/**
 * Stand-in for the entry point of the jd.jszt IM SDK's chat model (not served; its chat model layer, about 150
 * classes, is missing from the tree): login of the IM account, and a chat's view model. The view model keeps the
 * messages it sends with their states (3 sending, 4 sent, 5 failed) and hands them to the IM server's stand-in
 * (server.ImServer), whose server id marks a message sent; no media can be uploaded or downloaded here. A login syncs
 * the account's conversations from there into the recent cache, and a message sent there becomes its session's last
 * message in it. A chat opens with the session's messages from there
 * (and loads the older ones a page at a time); shown (onChatResume), its session is read there and in the cache.
 */
public final class ChatSDKWrapper {

    private static String pin;
    private static String app;

    private ChatSDKWrapper() {
    }

    /** Logs the account in with the login token and nonce that the backend issued for it. */
    public static boolean login(String pin, String vender, String accessKey, String secret) {
        // the chat model's packet types, as the SDK's ProtocolManager (in the tree) registers them
        ProtocolManager.init();
        boolean ok = ImServer.login(pin, vender, accessKey, secret);
        ChatSDKWrapper.pin = ok ? pin : null;
        ChatSDKWrapper.app = ok ? vender : null;
        if (ok) {
            syncRecent(pin);
        }
        return ok;
    }

    /**
     * The sync after login: the account's conversations on the IM server, each with its partner, last message and
     * unread count, go to the SDK's recent cache, which publishes them to the conversation list.
     */
    private static void syncRecent(String pin) {
        for (com.alibaba.fastjson.JSONObject c : ImServer.conversations(pin)) {
            RecentBean bean = new RecentBean();
            bean.name = c.getString("name");
            bean.unReadCount = c.getIntValue("unread");
            putRecent(bean, c.getString("sessionId"), c.getJSONObject("last"));
        }
    }

    /** Puts the session's last message on the IM server, with its state and time, into the conversation's recent bean and the cache. */
    private static void putRecent(RecentBean bean, String sessionId, com.alibaba.fastjson.JSONObject last) {
        TextMsgBean msg = bean(sessionId, last);
        RecentContent content = new RecentContent();
        content.msgType = msg.msgParam.msgType;
        content.msgBean = JsonProxy.instance().toJson(msg);
        bean.sessionId = msg.msgParam.sessionId;
        bean.msgId = msg.msgParam.msgId;
        bean.mid = msg.msgParam.mid;
        bean.state = msg.msgParam.state;
        bean.timestamp = msg.msgParam.timestamp;
        bean.sortTimestamp = bean.timestamp;
        bean.content = JsonProxy.instance().toJson(content);
        ServiceLoader.get(ICacheRecent.class).put(bean.sessionId, bean);
    }

    /** A message of the session on the IM server, as the chat model hands it on (state 4 sent by pin, 6 received). */
    private static TextMsgBean bean(String sessionId, com.alibaba.fastjson.JSONObject m) {
        TextMsgBean msg = new TextMsgBean();
        msg.content = m.getString("content");
        msg.msgParam = new MsgParamBean();
        msg.msgParam.msgType = m.getIntValue("type");
        msg.msgParam.sessionId = sessionId;
        msg.msgParam.msgId = m.getString("msgId");
        msg.msgParam.mid = m.getLongValue("mid");
        msg.msgParam.sender = m.getString("from");
        msg.msgParam.receiver = m.getString("to");
        msg.msgParam.receiverApp = m.getString("toApp");
        msg.msgParam.timestamp = m.getLongValue("time");
        msg.msgParam.state = m.getString("from").equals(pin) ? 4 : 6;
        return msg;
    }

    /** A page (20) of the session's messages on the IM server, newest first: the newest, or those before the anchor. */
    private static ArrayList<BaseMsgBean> page(String sessionId, BaseMsgBean before) {
        ArrayList<BaseMsgBean> page = new ArrayList<>();
        long below = before == null || before.msgParam == null ? Long.MAX_VALUE : before.msgParam.mid;
        List<com.alibaba.fastjson.JSONObject> list = ImServer.messages(sessionId);
        for (int i = list.size() - 1; i >= 0 && page.size() < 20; i--) {
            if (list.get(i).getLongValue("mid") < below) {
                page.add(bean(sessionId, list.get(i)));
            }
        }
        return page;
    }

    public static void logout() {
        if (pin != null) {
            ImServer.logout(pin);
        }
        pin = null;
        app = null;
    }

    public static IChatViewModel initChat(ChatViewInput input, IChatModelListener listener) {
        ChatViewModel model = new ChatViewModel(input, listener);
        // after initChat has returned, on the main thread, as the SDK hands it
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> listener.onInitFinish(page(input.sessionId, null)));
        return model;
    }

    static final class ChatViewModel implements IChatViewModel {
        private final ChatViewInput input;
        private final IChatModelListener listener;

        ChatViewModel(ChatViewInput input, IChatModelListener listener) {
            this.input = input;
            this.listener = listener;
        }

        private void send(BaseMsgBean bean, int type, String content, HashMap<String, Object> chatInfo, IMsgSendResult callback) {
            if (bean.msgParam == null) {
                bean.msgParam = new MsgParamBean();
                Object uniqueId = chatInfo == null ? null : chatInfo.get("unique_msg_id");
                bean.msgParam.msgId = uniqueId == null ? UUID.randomUUID().toString() : uniqueId.toString();
                bean.msgParam.sessionId = input.sessionId;
                bean.msgParam.sender = pin;
                bean.msgParam.senderApp = app;
                bean.msgParam.receiver = input.to;
                bean.msgParam.receiverApp = input.toApp;
                bean.msgParam.msgType = type;
                bean.msgParam.timestamp = System.currentTimeMillis();
                bean.msgParam.sentTimestamp = bean.msgParam.timestamp;
                bean.chatInfo = chatInfo;
            }
            bean.msgParam.state = 3;
            callback.onSavedSuccess(bean);
            long mid = ImServer.send(input.sessionId, bean.msgParam.msgId, pin, input.to, input.toApp,
                    String.valueOf(type), content);
            if (mid > 0) {
                bean.msgParam.mid = mid;
                bean.msgParam.state = 4;
                bean.msgParam.readState = 1;
                bean.failureBody = null;
                // The server holds it: it becomes its session's last message in the recent cache, as the SDK puts it.
                List<com.alibaba.fastjson.JSONObject> held = ImServer.messages(input.sessionId);
                RecentBean recent = ServiceLoader.get(ICacheRecent.class).get(input.sessionId);
                putRecent(recent != null ? recent : new RecentBean(), input.sessionId, held.get(held.size() - 1));
            } else {
                bean.msgParam.state = 5;
                bean.failureBody = "{\"code\":500}";
            }
            listener.onUpdateMsgState(bean.msgParam.msgId, mid, bean.msgParam.state, bean.failureBody, null, bean);
        }

        @Override
        public void onChatDestroy(String str) {
        }

        @Override
        public void onChatResume() {
            // The chat is shown: its session is read, on the IM server and in the recent cache that the message tab lists.
            ImServer.read(input.sessionId, pin);
            ServiceLoader.get(ICacheRecent.class).setSessionRead(input.sessionId);
        }

        @Override
        public void onChatStop(String str) {
        }

        @Override
        public void loadMoreMsg(BaseMsgBean msgBean) {
            ArrayList<BaseMsgBean> older = page(input.sessionId, msgBean);
            listener.onLoadResult(older.size() == 20, older);
        }

        @Override
        public void sendText(String text, ArrayList<AtUser> atUsers, HashMap<String, Object> chatInfo, Reply reply, IMsgSendResult callback) {
            TextMsgBean bean = new TextMsgBean();
            bean.content = text;
            send(bean, 1, text, chatInfo, callback);
        }

        @Override
        public void sendImage(String path, String url, HashMap<String, Object> chatInfo, IMsgSendResult result) {
            ImageMsgBean bean = new ImageMsgBean();
            bean.imgPath = path;
            bean.imgUrl = url;
            send(bean, 2, url, chatInfo, result);
        }

        @Override
        public void sendVoice(String fileName, String url, long duration, HashMap<String, Object> chatInfo, IMsgSendResult callback) {
            VoiceMsgBean bean = new VoiceMsgBean();
            bean.path = fileName;
            bean.url = url;
            bean.duration = duration;
            send(bean, 3, url, chatInfo, callback);
        }

        @Override
        public void sendVideo(String videoPath, String url, String thumbUrl, String thumbPath, int width, int height, HashMap<String, Object> chatInfo, IMsgSendResult result) {
            VideoMsgBean bean = new VideoMsgBean();
            bean.path = videoPath;
            bean.url = url;
            bean.thumbPath = thumbPath;
            bean.thumbWidth = width;
            bean.thumbHeight = height;
            send(bean, 5, url, chatInfo, result);
        }

        @Override
        public void sendFile(String filePath, String fileUrl, String fileDesc, HashMap<String, Object> chatInfo, IMsgSendResult result) {
            TextMsgBean bean = new TextMsgBean();
            bean.content = fileDesc;
            send(bean, 8, fileUrl, chatInfo, result);
        }

        @Override
        public void sendMsgRevoke(BaseMsgBean baseMsgBean) {
            listener.onRevokeResult(-1, baseMsgBean.msgParam.msgId, System.currentTimeMillis(), "revoke is not offered");
        }

        @Override
        public void sendTempleCard(String id, String templateId, HashMap<String, Object> chatInfo, HashMap<String, Object> attribute, IMsgSendResult callback) {
            TemplateCardBean bean = new TemplateCardBean();
            bean.nativeId = id;
            bean.data = attribute;
            send(bean, 1012, templateId, chatInfo, callback);
        }

        @Override
        public void reSendMsg(BaseMsgBean baseMsgBean, IMsgSendResult callback) {
            String content = baseMsgBean instanceof TextMsgBean ? ((TextMsgBean) baseMsgBean).content : null;
            send(baseMsgBean, baseMsgBean.msgParam.msgType, content, baseMsgBean.chatInfo, callback);
        }

        @Override
        public void downloadAttachment(String md5Name, String msgId, String url, IChatDownloadListener listener) {
            listener.onFailure(msgId, "no file server");
        }
    }

    /** Logs in without a login token: the IM server's stand-in refuses it. */
    public static boolean login(String pin, String vender) {
        return login(pin, vender, null, null);
    }

    /** Opens the IM's databases for the account. */
    public static void initDb(android.content.Context context, String pin) {
        jd.jszt.jimcore.core.DatabaseInit.init(context, pin);
    }
}

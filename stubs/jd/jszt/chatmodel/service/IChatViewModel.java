package jd.jszt.chatmodel.service;

import android.util.Pair;

import java.util.ArrayList;
import java.util.HashMap;

import jd.jszt.chatmodel.bean.AtUser;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.Reply;
import jd.jszt.chatmodel.bean.emoji.EmojiBean;
import jd.jszt.chatmodel.chatInterface.IChatListener;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.define.PortalData;

/**
 * Stand-in for the jd.jszt IM SDK's chat view model (not served): the calls its chat UI makes, and the rest of what
 * the SDK's own ChatViewModelImpl (in the tree) offers; those have defaults that do nothing, for the chat entry's
 * model in ChatSDKWrapper, which offers only the first.
 */
public interface IChatViewModel {
    void onChatDestroy(String str);

    void onChatResume();

    void onChatStop(String str);

    void loadMoreMsg(BaseMsgBean msgBean);

    void sendText(String text, ArrayList<AtUser> atUsers, HashMap<String, Object> chatInfo, Reply reply, IMsgSendResult callback);

    void sendImage(String path, String url, HashMap<String, Object> chatInfo, IMsgSendResult result);

    void sendVoice(String fileName, String url, long duration, HashMap<String, Object> chatInfo, IMsgSendResult callback);

    void sendVideo(String videoPath, String url, String thumbUrl, String thumbPath, int width, int height, HashMap<String, Object> chatInfo, IMsgSendResult result);

    void sendFile(String filePath, String fileUrl, String fileDesc, HashMap<String, Object> chatInfo, IMsgSendResult result);

    void sendMsgRevoke(BaseMsgBean baseMsgBean);

    void sendTempleCard(String id, String templateId, HashMap<String, Object> chatInfo, HashMap<String, Object> attribute, IMsgSendResult callback);

    void reSendMsg(BaseMsgBean baseMsgBean, IMsgSendResult callback);

    void downloadAttachment(String md5Name, String msgId, String url, IChatDownloadListener listener);

    default void initChat(ChatViewInput input, IChatModelListener listener) {
    }

    default void initChat(ChatViewInput input, IChatListener chatListener, IChatModelListener listener) {
    }

    default void setChatViewInput(ChatViewInput input) {
    }

    default BaseMsgBean getMsgBeanByMsgId(String msgId) {
        return null;
    }

    default void sendEmoji(String gifRemoteUrl, IMsgSendResult callback) {
    }

    default void sendBigEmoji(EmojiBean emoji, HashMap<String, Object> chatInfo, IMsgSendResult callback) {
    }

    default void sendImage(String path, boolean origin, HashMap<String, Object> chatInfo, IMsgSendResult result) {
    }

    default void sendVoice(String fileName, long duration, HashMap<String, Object> chatInfo, IMsgSendResult callback) {
    }

    default void sendVideo(String filePath, HashMap<String, Object> chatInfo, IMsgSendResult result) {
    }

    default void sendVideo(String filePath, String url, HashMap<String, Object> chatInfo, IMsgSendResult result) {
    }

    default void sendFile(String filePath, String fileDesc, HashMap<String, Object> chatInfo, IMsgSendResult result) {
    }

    default void sendQuestion(String question, String answer, IMsgSendResult callback) {
    }

    default void sendCommonCard(long card, String referenceId, PortalData portalData, IMsgSendResult result) {
    }

    default void sendTempleCard(String id, String templateId, HashMap<String, Object> attribute, IMsgSendResult callback) {
    }

    default Pair<Boolean, String> delMsg(BaseMsgBean msg) {
        return new Pair<>(false, null);
    }

    default ArrayList<Pair<Boolean, String>> delMsg(ArrayList<BaseMsgBean> msgs) {
        return new ArrayList<>();
    }

    default void translateText(BaseMsgBean msg) {
    }

    default ArrayList<BaseMsgBean> getSessionImages(String sessionId) {
        return null;
    }

    default void goMinUnReadAtMeMsg(long atMeMid) {
    }

    default long getMinUnreadAtmeMid() {
        return 0;
    }

    default void downloadFile(String md5Name, String msgId, String url, IChatDownloadListener listener) {
    }

    default ArrayList<BaseMsgBean> getAllReplyMsg(String msgId, String sessionId, long mid) {
        return null;
    }

    default void delSessionMsg(String sessionId) {
    }

    default void delAllMsg() {
    }

    default void delRemoteMessage(String sessionId, String sessionType, ArrayList<String> msgIds, IDelCallback callback) {
    }
}

package jd.jszt.chatmodel.service;

import java.util.ArrayList;
import java.util.HashMap;

import jd.jszt.chatmodel.bean.AtUser;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.Reply;

/** Stand-in for the jd.jszt IM SDK's chat view model (not served): the calls its chat UI makes. */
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
}

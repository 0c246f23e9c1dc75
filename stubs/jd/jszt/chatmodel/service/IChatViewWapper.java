package jd.jszt.chatmodel.service;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.chatInterface.IChatListener;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.chatmodel.http.define.CardDetailResult;

/**
 * Stand-in for the jd.jszt IM SDK's chat view wrapper contract (not served), as ChatViewWapperImpl (in the tree)
 * implements it and ChatViewModelImpl calls it: the loads, pulls and listeners of one open chat.
 */
public interface IChatViewWapper {
    void init(ChatViewInput chatViewInput, IChatListener chatListener, IChatModelListener chatModelListener, IChatMsgReceiveListener msgReceiveListener);

    RequestData initRequestData();

    void setChatViewInput(ChatViewInput chatViewInput);

    void registMsgReceiver(String sessionId);

    void loadFirstLimitMsgFromLocal(ExecutorService executorService);

    void scheduleAtUnRead(ExecutorService executorService);

    void scheduleChatOpen(ExecutorService executorService);

    void scheduleAfterOpenByAuthed();

    void pullMsgReadState();

    void pullReadStateResult(ArrayList<String> list);

    void loadMoreMsg(BaseMsgBean startMsg);

    void onReceiveMsg(BaseMsgBean msg);

    void onDestory();

    long getMinUnreadAtmeMid();

    void goMinUnReadAtMeMsg(long mid);

    void cardInfoResult(String cardId, CardDetailResult detailCard);

    void getCardData(String appId, String pin, String templateId, String cardId, long mid, String uuid);

    ArrayList<BaseMsgBean> getSessionImages(String sessionId);

    void downloadAttachment(String sessionId, String bucket, String url, IChatDownloadListener listener);

    void downloadFile(String url, String sessionId, String filePath, IChatDownloadListener listener);
}

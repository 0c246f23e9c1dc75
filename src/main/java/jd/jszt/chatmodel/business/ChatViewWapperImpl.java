/*
 * Drives one chat screen's message list: it loads the session's messages from the local database
 * and through network pulls, tracks unread and @-mention state, sends read receipts, restores
 * drafts and downloads attachments. Results go to the IChatModelListener or IChatListener given to
 * init, mostly through runMainThread. Every network pull is paired with a delayed message on
 * mTimeOutHandler, which the history listener removes on a reply; if it fires instead, local data
 * or an empty result is reported. Unread ids gathered by each load are kept in mUnReadIds until
 * pullMsgReadState sends them. init must run first, because nearly every method reads the stored
 * ChatViewInput, and onDestory clears listeners, pending timeouts and the contact observer.
 */
package jd.jszt.chatmodel.business;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.businessmodel.tools.DownLoadUtils;
import jd.jszt.chatmodel.ChatModelManager;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;
import jd.jszt.chatmodel.bean.TemplateCommonCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.chatInterface.IChatListener;
import jd.jszt.chatmodel.chatInterface.IMsgSend;
import jd.jszt.chatmodel.convert.beanconvert.ConvertDbToUIBean;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.define.ChatViewInputBase;
import jd.jszt.chatmodel.define.PortalData;
import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.chatmodel.http.IHttpRequest;
import jd.jszt.chatmodel.http.define.CardDetailResult;
import jd.jszt.chatmodel.service.IChatDownloadListener;
import jd.jszt.chatmodel.service.IChatModelListener;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.chatmodel.service.IChatMsgReceiveListener;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.chatmodel.service.IChatViewWapper;
import jd.jszt.chatmodel.service.ILoadHistoryListener;
import jd.jszt.chatmodel.service.IProtocolSend;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.chatmodel.tools.SortUtils;
import jd.jszt.contactinfomodel.cache.bean.ContactInfoBean;
import jd.jszt.contactinfomodel.cache.bean.ContactResult;
import jd.jszt.contactinfomodel.cache.cacheinterface.ICacheContact;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.cservice.config.CoreNetConfig;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.utils.FileManageUtils;
import jd.jszt.jimcommonsdk.utils.FileUtils;
import jd.jszt.jimcommonsdk.utils.NetworkUtils;
import jd.jszt.jimcore.core.ipc_global.CoreState;
import jd.jszt.jimcore.core.utils.NetworkConstantEvn;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.jimtraffic.image.ImageUtils;
import jd.jszt.jimtraffic.updownload.download.DownloadManager;
import jd.jszt.jimtraffic.updownload.download.IDownloadListener;
import jd.jszt.jimtraffic.updownload.upload.UploadManager;
import jd.jszt.jimtraffic.updownload.upload.task.UploadTask;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.recentmodel.cache.bean.RecentType;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * State here is written from executor tasks, history-listener callbacks and the main thread alike;
 * callers must not assume a method has finished its work when it returns, since most of them post
 * to an executor, a Handler or a registered listener.
 */
public class ChatViewWapperImpl implements IChatViewWapper {
    //初始化是否完成
    private volatile boolean mIsInit = false;
    //输入参数
    private ChatViewInput mChatViewInput;
    //chatlistener
    private IChatListener mChatListener;
    //接收消息listener
    private IChatModelListener mChatModelListener;
    //chatviewmodel里面作为方法的入参
    private RequestData mRequestData;


    /**
     * Newest message just above the first mid gap found by loadFirstLimitMsgFromLocal; pullNewMsg
     * starts its network pull at this mid, or at -1 when it is null. Nothing here resets it to
     * null, so a gap found by an earlier load stays in effect.
     */
    private DbChatMessage mPullTopMsg;

    /**
     * Receiver passed to init; registMsgReceiver registers it for a session, onDestory unregisters
     * it, and pullReadStateResult reports read-state changes through it.
     */
    private IChatMsgReceiveListener mReceiveListener;

    //当前加载的消息中包含的所有名片
    private ArrayList<BaseMsgBean> mCardList = new ArrayList<BaseMsgBean>();
    //当前加载的消息中未读id，用来pull这些消息的已读状态
    private ArrayList<String> mUnReadIds = new ArrayList<String>();

    /**
     * Card compared against incoming card details in cardInfoResult by message id; init and
     * onDestory reset it to null.
     */
    private TemplateCommonCardBean mCardBean = null;

    //@最小id
    private long mMinUnReadAtMid = -1;

    /**
     * Set when the first local page contains the message whose mid equals mMinUnReadAtMid, so
     * goMinUnReadAtMeMsg can skip loading older pages.
     */
    private boolean mUnReadAtInFirst = false;

    /**
     * Filled by scheduleAtUnRead only when an unread @ message exists; goMinUnReadAtMeMsg and
     * resetAtParamter zero the @ count.
     */
    private int mUnReadAtCount = 0;
    private int mUnReadMsgCount = 0;

    /**
     * Only stores references; it starts no loading, so the scheduling methods must be called
     * afterwards to fill the screen.
     */
    @Override
    public void init(ChatViewInput chatViewInput, IChatListener chatListener, IChatModelListener chatModelListener, IChatMsgReceiveListener msgReceiveListener) {
        mChatViewInput = chatViewInput;
        mChatListener = chatListener;
        mChatModelListener = chatModelListener;
        mCardBean = null;
        mReceiveListener = msgReceiveListener;
    }


    /**
     * 创建一个与之对应的RequestData
     * 直接绑定到chatviewmodel上
     */
    @Override
    public RequestData initRequestData() {
        // The new RequestData is kept in mRequestData so sendInitText can attach the same instance
        // to outgoing messages; onDestory drops it.
        mRequestData = new RequestData();
        mRequestData.sessionId = mChatViewInput.sessionId;
        mRequestData.sessionType = mChatViewInput.sessionType;
        return mRequestData;
    }


    /**
     * pull当前未读消息的已读状态
     */
    @Override
    public void pullMsgReadState() {
        // Sends the whole mUnReadIds list, which may be empty; the loading methods clear and
        // refill that list before calling here, so it describes only the most recently loaded
        // page.
        IProtocolSend protocolSend = ServiceLoader.get(IProtocolSend.class);
        if (protocolSend != null) {
            protocolSend.sendMsgReadPull(mUnReadIds);
        }
    }

    /**
     * 已读状态pull结果，仍未读的消息标记为已读
     */
    @Override
    public void pullReadStateResult(ArrayList<String> list) {
        // Ids in the returned list are removed from mUnReadIds first; each id still left
        // afterwards is reported with read state 2. Example: mUnReadIds [a, b, c] and list [b]
        // leaves [a, c], so a and c each trigger onUpdateMsgReadState.
        for (String msgId : list) {
            mUnReadIds.remove(msgId);
        }
        for (String msgId : mUnReadIds) {
            IChatMsgReceiveListener receiveListener = mReceiveListener;
            if (receiveListener != null) {
                receiveListener.onUpdateMsgReadState(mChatViewInput.sessionId, msgId, 2);
            }
        }
    }



    /**
     * Must run after getAllUnReadMsgByAt has used mMinUnReadAtMid, since it sets that field back
     * to -1.
     */
    private void resetAtParamter()
    {
        mUnReadAtCount = 0;
        mMinUnReadAtMid = -1;
        mUnReadAtInFirst = false;
    }

    /**
     * 授权完成后调用的加载逻辑
     */
    @Override
    public void scheduleAfterOpenByAuthed() {
        LogProxy.e("测试消息加载", "scheduleAfterOpenByAuthed  mIsInit =  " + mIsInit);
        // mIsInit is set before the null check on mChatViewInput, so once any call passes this
        // point, later calls return here even if that call stopped at the null check.
        if (mIsInit)
            return;
        mIsInit = true;

        final ChatViewInput viewInput = mChatViewInput;
        if (viewInput == null) {
            LogProxy.e("测试消息加载", "scheduleAfterOpenByAuthed  mChatViewInput = null ");
            return;
        }

        //注册联系人监听
        registContactObserver();

        IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
        if (chatUtils != null) {
            chatUtils.onSetSessionRead(viewInput.sessionId, true);
        }


        //更新recentdb的
        DbChatMessage dbChatMessage = ChatMsgDao.getMaxMsg(viewInput.sessionId);
        if (dbChatMessage != null) {
            IRecentModel recentModel = ServiceLoader.get(IRecentModel.class);
            if (recentModel != null) {
                recentModel.onUpdateRecentMaxReadMid(dbChatMessage.sessionId, dbChatMessage.mid);
            }
        }
        //如果从网络获取数据超时，直接从db返回数据
        pullNewMsg(viewInput, chatUtils);
        //发送已读检查
        IProtocolSend protocolSend = ServiceLoader.get(IProtocolSend.class);
        // A one-to-one contact session sends the peer and its app; any other session type sends
        // the session id in the group slot instead.
        if (mChatViewInput != null) {
            if (mChatViewInput.sessionType == RecentType.TYPE_CONTACT) {
                protocolSend.sendCheckRead(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), viewInput.to, viewInput.toApp, null, viewInput.sessionId);
            } else {
                protocolSend.sendCheckRead(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), null, null, viewInput.sessionId, viewInput.sessionId);

            }
        }
    }

    /**
     * 处理关于@的逻辑
     */
    @Override
    public void scheduleAtUnRead(ExecutorService executorService) {
        // Runs off the caller's thread; the counters it writes are plain fields later read by
        // goMinUnReadAtMeMsg and loadFirstLimitMsgFromLocal.
        if (executorService == null)
            return;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                mMinUnReadAtMid = ChatMsgDao.getMinUnreadAtmeMid(mChatViewInput.sessionId);
                // When no unread @ message exists, the counts keep their earlier values, so
                // mUnReadMsgCount is only refreshed in the positive case.
                if (mMinUnReadAtMid > 0) {
                    mUnReadAtCount = ChatMsgDao.getUnReadAtMeCount(mChatViewInput.sessionId);
                    mUnReadMsgCount = ChatMsgDao.getUnReadCount(mChatViewInput.sessionId);
                }

                // The tip panel appears only when more than ten messages are unread and at least
                // one of them mentions the user; for example, 12 unread with 2 mentions shows the
                // panel with 2, while 8 unread with 2 mentions shows nothing.
                if (mUnReadMsgCount > 10 && mUnReadAtCount > 0) {
                    if (mChatModelListener != null) {
                        // The listener is checked again inside the posted runnable because
                        // onDestory may have cleared it before the runnable runs.
                        runMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mChatModelListener != null) {
                                    mChatModelListener.onShowAtMsgTipPanel(mUnReadAtCount);
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 从本地数据库加载最新的消息
     */
    @Override
    public void loadFirstLimitMsgFromLocal(ExecutorService executorService) {
        // Reads the first local page on the executor, converts each row to a UI bean, gathers card
        // beans and unread ids, and hands the page to onInitFinish on the main thread.
        LogProxy.e("测试消息加载", "loadFirstLimitMsgFromLocal");
        if (executorService == null)
            return;

        executorService.execute(new Runnable() {
            @Override
            public void run() {
                if (mChatViewInput != null) {

                    //本地数据库加载
                    final List<DbChatMessage> result = ChatMsgDao.firstLoadLocalMsg(mChatViewInput.sessionId);

                    // Both lists are cleared before the scan so they describe only this page;
                    // mCardList keeps beans of type 1010.
                    mCardList.clear();
                    mUnReadIds.clear();
                    DbChatMessage lastDbMsg = null;
                    DbChatMessage pullTopMsg = null;
                    //没有本地消息时为null
                    ArrayList<BaseMsgBean> msgBeans = null;
                    List<String> msgIds = new ArrayList<String>();
                    List<String> finalMsgIds = new ArrayList<String>();
                    if (result != null && !result.isEmpty()) {
                        LogProxy.e("测试消息加载", "loadFirstLimitMsgFromLocal 开始循环  count =" + result.size());
                        msgBeans = new ArrayList<BaseMsgBean>();
                        for (int i = 0; i < result.size(); i++) {
                            DbChatMessage chatMsg = result.get(i);
                            msgIds.add(chatMsg.msgId);
                            // Matches only if scheduleAtUnRead has already stored the minimum
                            // unread @ mid; while the field is still -1, no row with a positive
                            // mid matches.
                            if (mMinUnReadAtMid == chatMsg.mid) {
                                mUnReadAtInFirst = true;
                            }
                            // Gap check: lastDbMsg moves only when the timestamp strictly
                            // decreases, and a gap is recorded once, when both mids are positive
                            // and differ by more than one. Example: rows with mid 105, 104, 101 in
                            // falling time order record 104 as pullTopMsg, since 104 minus 101 is
                            // 3.
                            if (lastDbMsg != null) {
                                if (lastDbMsg.timestamp > chatMsg.timestamp) {
                                    if (chatMsg.mid > 0 && lastDbMsg.mid > 0 && lastDbMsg.mid - chatMsg.mid > 1 && pullTopMsg == null) {
                                        pullTopMsg = lastDbMsg;
                                        mPullTopMsg = pullTopMsg;
                                    }
                                    lastDbMsg = chatMsg;
                                }
                            } else {
                                lastDbMsg = chatMsg;
                            }

                            // A row that fails to convert is skipped entirely: it is added to
                            // neither the page, the card list nor the unread ids, though its raw
                            // msgId is still logged in msgIds.
                            BaseMsgBean msgBean = ConvertDbToUIBean.convertDbToUIBean(chatMsg);
                            if (msgBean != null) {
                                int msgType = ChatBaseDefine.getType(msgBean.msgParam.msgType);
                                //是名片的情况
                                if (1010 == msgType) {
                                    mCardList.add(msgBean);
                                }
                                //如果是图片的话，获取上次的上传进度
                                checkImageUpload(msgBean);
                                //格式化文本翻译
                                formatTxtTranslate(msgBean);
                                msgBeans.add(msgBean);
                                finalMsgIds.add(msgBean.msgParam.msgId);
                            }

                            //未读消息
                            if (msgBean != null && msgBean.msgParam.readState == 1) {
                                mUnReadIds.add(msgBean.msgParam.msgId);
                            }
                        }
                        // Tracking failures, including JSON serialisation errors, are swallowed so
                        // they cannot abort the load.
                        try {
                            MonitorUtils.putTrack("", String.valueOf(System.currentTimeMillis()), "pull", "loadResult firstLocal 入参：sessionId:" + mChatViewInput.sessionId + " 结果：" + JsonProxy.instance().toJson(msgIds));
                        } catch (Exception e) {

                        }
                        LogProxy.e("测试消息加载", "loadFirstLimitMsgFromLocal" + " 结束循环  count =" + result.size());
                    }

                    if (mChatModelListener != null) {
                        LogProxy.e("测试消息加载", "loadFirstLimitMsgFromLocal 完成回调onInitFinish  ");
                        final ArrayList<BaseMsgBean> finalResult = msgBeans;
                        runMainThread(new Runnable() {
                            @Override
                            public void run() {
                                if (mChatModelListener != null) {
                                    mChatModelListener.onInitFinish(finalResult);
                                    try {
                                        MonitorUtils.putTrack("", String.valueOf(System.currentTimeMillis()), "pull", "loadResult firstLocal onInitFinish" + "入参：sessionId:" + mChatViewInput.sessionId + " 结果：" + JsonProxy.instance().toJson(finalMsgIds));
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });
                    }
                }
            }
        });
    }

    /**
     * 关于绘制loading的
     */
    private void checkImageUpload(BaseMsgBean msg) {
        // Looks up the upload task by the message id in the image bucket; without a task the bean
        // keeps its stored progress.
        if (msg instanceof ImageMsgBean) {
            ImageMsgBean imageMsgBean = (ImageMsgBean) msg;
            UploadTask task = UploadManager.getInstance().getTask("image", msg.msgParam.msgId);
            if (task != null) {
                imageMsgBean.uploadProgress = task.getCurrentProgress();
            }
        }
    }


    /**
     * 从网络上加载最新的消息
     */
    private void pullNewMsg(ChatViewInput viewInput, IChatUtils chatUtils) {
        // Pulls 20 messages for the session, starting at mPullTopMsg's mid or -1, and arms a
        // timeout marked arg1 = 1 so that mTimeOutHandler can fall back to the initial-load path.
        LogProxy.e("测试消息加载  ", "pullNewMsg开始");
        IProtocolSend protocolSend = ServiceLoader.get(IProtocolSend.class);
        if (protocolSend != null) {
            String packetId = protocolSend.sendMsgPull(viewInput.gid, viewInput.sessionId, mPullTopMsg != null ? mPullTopMsg.mid : -1, null, 20);
            // Read into a local once, because onDestory can set mTimeOutHandler to null at any
            // time.
            final Handler tmpHandler = mTimeOutHandler;
            if (tmpHandler != null) {
                Message message = tmpHandler.obtainMessage();
                message.what = 3452485;
                message.arg1 = 1;
                tmpHandler.sendMessageDelayed(message, NetworkConstantEvn.TCP_PROTOCOL_REQUEST_TIMEOUT);

            }

            if (chatUtils != null) {
                LogProxy.e("测试消息加载  pullNewMsg开始  ", "chatUtils =！null");
                // The listener is keyed by the pull's packet id; with no IChatUtils service
                // nothing is registered, and only the timeout remains to report.
                chatUtils.registerHistoryListener(packetId, new ILoadHistoryListener() {
                    @Override
                    public void onHistoryResult(int pullResult, final List<BaseMsgBean> result) {
                        LogProxy.e("测试消息加载  pullNewMsg开始  ", "onHistoryResult");
                        final ArrayList<BaseMsgBean> cardList = new ArrayList<BaseMsgBean>();
                        // The pulled beans themselves are discarded: the list is cleared and
                        // refilled from the first local page, so the screen shows the database
                        // state that the pull has just updated. If result is null, onInitFinish
                        // receives null.
                        if (result != null) {
                            result.clear();
                            final List<DbChatMessage> result_fir = ChatMsgDao.firstLoadLocalMsg(viewInput.sessionId);
                            if (result_fir != null && !result_fir.isEmpty()) {
                                for (int i = 0; i < result_fir.size(); i++) {
                                    BaseMsgBean bean = ConvertDbToUIBean.convertDbToUIBean(result_fir.get(i));
                                    if (bean != null) {
                                        result.add(bean);
                                    }
                                }
                            }
                            LogProxy.e("测试消息加载", "pullNewMsg 开始循环  count =" + result.size());
                            for (int i = 0; i < result.size(); i++) {
                                BaseMsgBean bean = result.get(i);
                                int msgType = ChatBaseDefine.getType(bean.msgParam.msgType);
                                //是名片的情况
                                if (1010 == msgType) {
                                    cardList.add(bean);
                                }
                            }
                            LogProxy.e("测试消息加载", "pullNewMsg 结束循环  count =" + result.size());
                        }

                        runMainThread(new Runnable() {
                            @Override
                            public void run() {
                                LogProxy.e("测试消息加载", "pullNewMsg onInitFinish完成回调  ");
                                if (mChatModelListener != null) {
                                    try {
                                        // The cast requires the list passed in by the history
                                        // service to be an ArrayList; a failed cast or any
                                        // listener error is swallowed here.
                                        mChatModelListener.onInitFinish((ArrayList<BaseMsgBean>) result);
                                    } catch (Exception e) {

                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onRemoveHistoryTimeout() {
                        final Handler handler = mTimeOutHandler;
                        if (handler != null) {
                            handler.removeMessages(3452485);
                        }
                    }
                });
            }
        }
        LogProxy.e("测试消息加载  pullNewMsg结束");
    }

    /**
     * 加载更多消息，并告知是否到顶部
     */
    @Override
    public void loadMoreMsg(BaseMsgBean startMsg) {
        // Tries the database first; it falls back to a network pull when the local page reveals a
        // mid gap or is empty and the network is available. Otherwise the local page, null when
        // empty, is reported at once with the flag true.
        mUnReadIds.clear();
        final LoadMore result = new LoadMore();
        loadMoreFromLocal(startMsg, result);
        if (result.pullTopMsg != null || result.msgs == null || result.msgs.isEmpty()) {
            if (NetworkUtils.isNetworkAvailable(ChatModelManager.getInstance().getContext())) {
                // Returns right away: the later reply or timeout delivers onLoadResult, and the
                // local page gathered above stays in result as the answer if the pull brings
                // nothing new.
                loadMoreFromNet(startMsg, result);
                return;
            }
        }
        pullMsgReadState();
        //更新uilistener
        runMainThread(new Runnable() {
            @Override
            public void run() {
                if (mChatModelListener != null) {
                    mChatModelListener.onLoadResult(true, result.result);
                }
            }
        });
    }


    /**
     * 从本地数据库上加载更多消息
     */
    private void loadMoreFromLocal(BaseMsgBean startMsg, LoadMore loadMore) {
        // With no start message the first page is read again; otherwise the page older than the
        // start message's mid and timestamp. The LoadMore fields keep the rows, the converted
        // beans and any gap found, for loadMoreMsg to decide on a pull.
        List<DbChatMessage> msgs;
        if (startMsg == null) {
            msgs = ChatMsgDao.firstLoadLocalMsg(mChatViewInput.sessionId);
        } else {
            msgs = ChatMsgDao.loadMoreLocalMsg(startMsg.msgParam.sessionId, startMsg.msgParam.mid, startMsg.msgParam.timestamp);
        }
        loadMore.msgs = msgs;
        List<String> msgIds = new ArrayList<String>();
        List<String> finalMsgIds = new ArrayList<String>();

        if (loadMore.msgs != null && !loadMore.msgs.isEmpty()) {
            loadMore.result = new ArrayList<BaseMsgBean>();
            for (int i = 0; i < loadMore.msgs.size(); i++) {
                DbChatMessage chatMsg = loadMore.msgs.get(i);
                msgIds.add(chatMsg.msgId);
                // Same gap rule as the first load: lastMsg moves only on a strictly falling
                // timestamp, and only the first gap of more than one between positive mids is
                // recorded in pullTopMsg.
                if (loadMore.lastMsg != null) {
                    if (loadMore.lastMsg.timestamp > chatMsg.timestamp) {
                        if (chatMsg.mid > 0 && loadMore.lastMsg.mid > 0 && loadMore.lastMsg.mid - chatMsg.mid > 1 && loadMore.pullTopMsg == null) {
                            loadMore.pullTopMsg = loadMore.lastMsg;
                        }
                        loadMore.lastMsg = chatMsg;
                    }
                } else {
                    loadMore.lastMsg = chatMsg;
                }
                BaseMsgBean msgBean = ConvertDbToUIBean.convertDbToUIBean(chatMsg);
                if (msgBean != null) {
                    // The computed type is not used on this path, and card beans are not collected
                    // here, unlike in the first load.
                    ChatBaseDefine.getType(msgBean.msgParam.msgType);

                    //格式化文本翻译
                    formatTxtTranslate(msgBean);

                    loadMore.result.add(msgBean);
                    finalMsgIds.add(msgBean.msgParam.msgId);
                }
                //未读消息
                if (msgBean != null && msgBean.msgParam.readState == 1) {
                    mUnReadIds.add(msgBean.msgParam.msgId);
                }
            }

            // Both tracking calls read startMsg inside try blocks, so a failure while building the
            // entry is swallowed and the load still finishes.
            try {
                MonitorUtils.putTrack(startMsg.msgParam.msgId, String.valueOf(System.currentTimeMillis()), "pull", "loadMoreFromLocal 入参：sessionId:" + mChatViewInput.sessionId + " mid:" + startMsg.msgParam.mid + " timestamp:" + startMsg.msgParam.timestamp + " 结果：" + JsonProxy.instance().toJson(msgIds));
            } catch (Exception e) {

            }

            //这里需要直接记录数据
            try {
                MonitorUtils.putTrack(startMsg.msgParam.msgId, String.valueOf(System.currentTimeMillis()), "pull", "loadResult fromLocal 入参：sessionId:" + mChatViewInput.sessionId + " mid:" + startMsg.msgParam.mid + " timestamp:" + startMsg.msgParam.timestamp + " 结果：" + JsonProxy.instance().toJson(finalMsgIds));


            } catch (Exception e) {

            }
        }
    }


    /**
     * 从网络上加载更早的消息
     */
    private void loadMoreFromNet(final BaseMsgBean startMsg, final LoadMore loadMore) {
        // Chooses the mid to pull 20 messages from: 0 with no start message, the start message's
        // own mid when positive, otherwise the mid of the stored message before it, else the one
        // after it, else -1. Example: an unsent message with mid 0 and a stored earlier message
        // with mid 88 pulls from 88.
        IProtocolSend protocolSend = ServiceLoader.get(IProtocolSend.class);
        if (protocolSend != null) {
            String packetId = null;
            if (startMsg == null) {
                packetId = protocolSend.sendMsgPull(mChatViewInput.gid, mChatViewInput.sessionId, 0, null, 20);
            } else {
                // A mid of zero or less marks a message without a server mid, so a neighbour found
                // by timestamp stands in for it.
                if (startMsg.msgParam.mid <= 0) {
                    DbChatMessage tmpPre = ChatMsgDao.getPreMsg(mChatViewInput.sessionId, startMsg.msgParam.timestamp);
                    if (tmpPre != null) {
                        packetId = protocolSend.sendMsgPull(mChatViewInput.gid, mChatViewInput.sessionId, tmpPre.mid, null, 20);
                    } else {
                        //取下一条消息的mid
                        DbChatMessage nextMsg = ChatMsgDao.getNextMsg(mChatViewInput.sessionId, startMsg.msgParam.timestamp);
                        if (nextMsg != null) {
                            packetId = protocolSend.sendMsgPull(mChatViewInput.gid, mChatViewInput.sessionId, nextMsg.mid, null, 20);
                        } else {
                            packetId = protocolSend.sendMsgPull(mChatViewInput.gid, mChatViewInput.sessionId, -1, null, 20);
                        }
                    }
                } else {
                    packetId = protocolSend.sendMsgPull(mChatViewInput.gid, mChatViewInput.sessionId, startMsg.msgParam.mid, null, 20);
                }
            }
            // arg1 = 2 makes a timeout report an empty load result rather than rerunning the
            // initial load.
            final Handler timeoutHandler = mTimeOutHandler;
            if (timeoutHandler != null) {
                Message message = timeoutHandler.obtainMessage();
                message.what = 3452485;
                message.arg1 = 2;
                timeoutHandler.sendMessageDelayed(message, NetworkConstantEvn.TCP_PROTOCOL_REQUEST_TIMEOUT);
            }
            // Called even when no packet id was produced, so the history listener is registered
            // under that null key.
            processMsgFromHistory(startMsg, packetId, loadMore);
        }
    }


    /**
     * 再次从本地数据库加载
     */
    private void processMsgFromHistory(final BaseMsgBean fromMsg, final String packetId, final LoadMore loadMore) {
        // Waits for the pull reply keyed by packetId; a non-empty reply triggers a fresh database
        // read for the same page, whose beans replace loadMore.result, while an empty or null
        // reply keeps the local page collected earlier.
        final List<String> msgIds = new ArrayList<String>();
        final IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
        if (chatUtils != null) {
            chatUtils.registerHistoryListener(packetId, new ILoadHistoryListener() {
                @Override
                public void onHistoryResult(final int pullResult, final List<BaseMsgBean> result) {
                    // The reply's beans are only a sign that the database changed; they are
                    // cleared and replaced by rows read from the database, relative to fromMsg
                    // when it is set.
                    if (result != null && !result.isEmpty()) {
                        if (mChatViewInput != null) {
                            result.clear();
                            List<DbChatMessage> finalMsgs = new ArrayList<DbChatMessage>();
                            List<DbChatMessage> msgs;
                            if (fromMsg == null) {
                                msgs = ChatMsgDao.firstLoadLocalMsg(mChatViewInput.sessionId);
                                try {
                                    MonitorUtils.putTrack(packetId, String.valueOf(System.currentTimeMillis()), "pull", "fromDB 入参：sessionId:" + mChatViewInput.sessionId + " 结果：" + JsonProxy.instance().toJson(finalMsgs));
                                } catch (Exception e) {

                                }
                            } else {
                                String sessionId = mChatViewInput.sessionId;
                                msgs = ChatMsgDao.loadMoreLocalMsg(sessionId, fromMsg.msgParam.mid, fromMsg.msgParam.timestamp);
                                try {
                                    MonitorUtils.putTrack(packetId, String.valueOf(System.currentTimeMillis()), "pull", "fromDB 入参 sessionId:" + mChatViewInput.sessionId + " mid:" + fromMsg.msgParam.mid + " timestamp:" + fromMsg.msgParam.timestamp + " 结果：" + JsonProxy.instance().toJson(finalMsgs));
                                } catch (Exception e) {

                                }
                            }
                            if (msgs != null && !msgs.isEmpty()) {
                                for (int i = 0; i < msgs.size(); i++) {
                                    BaseMsgBean msgBean = ConvertDbToUIBean.convertDbToUIBean(msgs.get(i));
                                    if (msgBean != null) {
                                        msgIds.add(msgBean.msgParam.msgId);
                                        result.add(msgBean);
                                    }
                                }
                            }
                        }
                        // Each bean of the new page is added, and its id is added to mUnReadIds
                        // when it is unread, before SortUtils orders the page.
                        loadMore.result = new ArrayList<BaseMsgBean>();

                        for (int i = 0; i < result.size(); i++) {
                            BaseMsgBean msgBean = result.get(i);
                            loadMore.result.add(msgBean);
                            //未读消息
                            if (msgBean.msgParam.readState == 1) {
                                mUnReadIds.add(msgBean.msgParam.msgId);
                            }
                            //格式化文本翻译
                            formatTxtTranslate(msgBean);
                        }
                        //order
                        SortUtils.sort(loadMore.result);
                    }
                    // Card beans are gathered into a local list that no other step reads.
                    final ArrayList<BaseMsgBean> cardList = new ArrayList<BaseMsgBean>();
                    if (loadMore.result != null && !loadMore.result.isEmpty()) {
                        for (BaseMsgBean bean : loadMore.result) {
                            int msgType = ChatBaseDefine.getType(bean.msgParam.msgType);
                            //是名片的情况
                            if (1010 == msgType) {
                                cardList.add(bean);
                            }
                        }
                    }
                    //拉读状态
                    pullMsgReadState();

                    IProtocolSend protocolSend = ServiceLoader.get(IProtocolSend.class);
                    if (mChatViewInput != null) {
                        if (mChatViewInput.sessionType == RecentType.TYPE_CONTACT) {
                            protocolSend.sendCheckRead(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), mChatViewInput.to, mChatViewInput.toApp, null, mChatViewInput.sessionId);
                        } else {
                            protocolSend.sendCheckRead(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), null, null, mChatViewInput.sessionId, mChatViewInput.sessionId);

                        }
                    }
                    runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mChatModelListener != null) {
                                // A pullResult above zero is reported as the load flag; zero or
                                // less reports false with whatever page loadMore holds.
                                mChatModelListener.onLoadResult(pullResult > 0, loadMore.result);
                                try {
                                    MonitorUtils.putTrack(packetId, String.valueOf(System.currentTimeMillis()), "pull", "loadResult fromDb 入参：sessionId:" + mChatViewInput.sessionId + " mid:" + fromMsg.msgParam.mid + " timestamp:" + fromMsg.msgParam.timestamp + " 结果：" + JsonProxy.instance().toJson(msgIds));


                                } catch (Exception e) {

                                }
                            }
                        }
                    });
                }

                @Override
                public void onRemoveHistoryTimeout() {
                    // Removes every pending pull-timeout message once the reply path is taken.
                    final Handler handler = mTimeOutHandler;
                    if (handler != null) {
                        handler.removeMessages(3452485);
                    }
                }
            });
        }
    }


    /**
     * 格式化文本的翻译
     */
    private void formatTxtTranslate(BaseMsgBean msgBean) {
        // Sets uiTranslateState only for text beans, based on the auto-translate switch, the
        // bean's source language and the stored translation. Example: a device language of zh, an
        // orgLanguage of en, translateState 1 and trLanguage zh give 1; trLanguage fr gives 3;
        // translateState 3 gives 4; any other state gives 3.
        IConfig config = ServiceLoader.get(IConfig.class);
        if (CommonUtils.isTextMsg(msgBean.msgParam.msgType) && msgBean instanceof TextMsgBean) {
            TextMsgBean textMsgBean = (TextMsgBean) msgBean;

            //ui展示的翻译状态
            if (config.isCanAutoTranslate()) {
                //没有语种标识
                if (TextUtils.isEmpty(textMsgBean.orgLanguage)) {
                    // With no source language, both the stored and the shown translate state are
                    // reset to 0, not only the UI one.
                    textMsgBean.translateState = 0;
                    textMsgBean.uiTranslateState = 0;
                } else {
                    //如果发送语种和接收语种相同
                    if (TextUtils.equals(config.getLanguage(), textMsgBean.orgLanguage)) {
                        // Same-language text is shown untranslated, but its stored translateState
                        // is left as it was.
                        textMsgBean.uiTranslateState = 0;
                    } else {
                        //发送和接收语种不同
                        if (1 == textMsgBean.translateState) {
                            //语种跟目标语种相符合
                            if (TextUtils.equals(textMsgBean.trLanguage, config.getLanguage())) {
                                textMsgBean.uiTranslateState = 1;
                            } else {
                                //语种跟目标语种不符合
                                textMsgBean.uiTranslateState = 3;
                            }

                        } else {
                            if (3 == textMsgBean.translateState) {
                                textMsgBean.uiTranslateState = 4;
                            } else {
                                textMsgBean.uiTranslateState = 3;
                            }
                        }
                    }
                }
            } else {
                textMsgBean.uiTranslateState = 0;
            }
        }

    }

    /**
     * 打开会话时，更新已读状态并恢复草稿
     */
    @Override
    public void scheduleChatOpen(ExecutorService executorService) {
        // Runs on the executor: it marks every message of the session read, sets the recent unread
        // count to 0, restores any draft, and starts the authorised load if the core is already in
        // state 8.
        if (executorService == null || mChatViewInput == null) {
            return;
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                //进入页面后，修改所有消息的已读状态
                if (mChatViewInput == null) {
                    return;
                }
                final ChatViewInputBase viewInput = mChatViewInput;
                //更新chat的所有消息状态
                ChatMsgDao.updateAllChatRead(viewInput.sessionId);

                //更新recent的未读数量
                IRecentModel recentModel = ServiceLoader.get(IRecentModel.class);
                if (recentModel != null) {
                    recentModel.onUpdateRecentUnReadCount(viewInput.sessionId, 0);
                }
                final DbChatMessage dbChatMessage = ChatMsgDao.getDraftMsg(viewInput.sessionId);
                if (dbChatMessage != null) {
                    //删除草稿
                    ChatMsgDao.deleteDraftMsg(viewInput.sessionId);

                    //获取事件监听   把草稿设置进去
                    final BaseMsgBean baseMsgBean = ConvertDbToUIBean.convertDbToUIBean(dbChatMessage);
                    runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (baseMsgBean instanceof TextMsgBean) {
                                //restore draft只支持文本内容
                                TextMsgBean msgBean = (TextMsgBean) baseMsgBean;

                                if (mChatModelListener != null && !TextUtils.isEmpty(msgBean.content)) {
                                    mChatModelListener.onSetDraft(msgBean.content);
                                }
                            }
                        }
                    });

                }

                //如果已经授权完成的情况下
                if (CoreState.currentState().getState() == 8) {
                    if (!mIsInit) {
                        scheduleAfterOpenByAuthed();
                    }
                }
            }
        });
    }


    /**
     * After this call the instance cannot load again: the input, the listeners and the timeout
     * Handler are set to null, and pending timeout messages are removed so they cannot report to a
     * closed screen.
     */
    @Override
    public void onDestory() {
        if (mRequestData != null) mRequestData = null;
        if (mChatViewInput != null) mChatViewInput = null;
        if (mChatListener != null) mChatListener = null;
        if (mChatModelListener != null) mChatModelListener = null;
        if (mReceiveListener != null) {
            // The receiver is unregistered, but mReceiveListener itself is kept.
            IChatModelManager chatModelManager = ServiceLoader.get(IChatModelManager.class);
            if (chatModelManager != null) {
                chatModelManager.unRegisterMsgReceiverListener(mReceiveListener);
            }
        }
        if (mCardBean != null) mCardBean = null;
        if (mTimeOutHandler != null) {
            mTimeOutHandler.removeMessages(3452485);
            mTimeOutHandler.removeMessages(614388050);
            mTimeOutHandler = null;
        }

        unRegistContactObserver();
    }

    /**
     * Sends a read receipt only for messages sent by someone else, using the message's own sender,
     * group, mid and session.
     */
    @Override
    public void onReceiveMsg(BaseMsgBean msg) {
        if (msg != null) {
            boolean mine = CommonUtils.isMySend(msg);
            if (!mine) {
                MsgParamBean msgParam = msg.msgParam;
                //发出已读
                IProtocolSend protocolSend = ServiceLoader.get(IProtocolSend.class);
                protocolSend.sendMsgRead(msgParam.sender, msgParam.senderApp, msgParam.gid, msgParam.mid, msgParam.sessionId, msgParam.msgId);
            }
        }
    }

    /**
     * Result holder shared by one load-more round: loadMoreFromLocal fills it, loadMoreFromNet and
     * processMsgFromHistory may replace result, and the final onLoadResult reads result.
     */
    public class LoadMore {
        /**
         * Raw rows of the local page; null or empty makes loadMoreMsg try the network.
         */
        public List<DbChatMessage> msgs;
        /**
         * First message above a mid gap in the page; non-null makes loadMoreMsg pull from the
         * network.
         */
        public DbChatMessage pullTopMsg = null;
        /**
         * Beans handed to onLoadResult; null means no messages.
         */
        public ArrayList<BaseMsgBean> result = null;
        /**
         * Last message accepted by the gap scan, moved only on a strictly falling timestamp.
         */
        public DbChatMessage lastMsg = null;

        /**
         * Private, so only this class can create the holder.
         */
        private LoadMore() {
        }
    }


    /**
     * Bound to the main looper, so runnables posted by runMainThread run on the UI thread whatever
     * thread calls it.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());

    /**
     * On the main thread the runnable runs at once and synchronously; from any other thread it is
     * queued, so callers must not depend on the callback having run when this returns.
     */
    private void runMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * 发送一条文本消息并回调到界面
     */
    private void sendInitText(String content) {
        // Builds a text message with the shared RequestData and chat info, hands it to IMsgSend,
        // then shows it through onReceiveMsg as if it had arrived.
        final TextMsgBean textMsgBean = new TextMsgBean();
        textMsgBean.msgParam = setMsgParam(true, 1);
        textMsgBean.requestData = mRequestData;
        textMsgBean.chatInfo = mChatViewInput.chatInfo;
        textMsgBean.content = content;
        ServiceLoader.get(IMsgSend.class).sendMsg(textMsgBean, null);
        runMainThread(new Runnable() {
            @Override
            public void run() {
                if (mChatModelListener != null) {
                    mChatModelListener.onReceiveMsg(textMsgBean);
                }
            }
        });
    }

    /**
     * 创建自己发送的消息参数
     */
    private MsgParamBean setMsgParam(boolean saveDb, int type) {
        // Fills the fields of a message sent by the current user: a new msg id, the user's own
        // sender and app, the masked type, and a cached avatar and name when known.
        MsgParamBean msgParam = new MsgParamBean();
        msgParam.sessionId = mChatViewInput.sessionId;
        msgParam.msgId = CommonUtils.createMsgId();
        msgParam.saveDb = saveDb;
        msgParam.sender = MyInfo.owner();
        msgParam.senderApp = MyInfo.appId();
        msgParam.msgType = ChatBaseDefine.maskType(type, 1);
        ICacheContact cacheContact = ServiceLoader.get(ICacheContact.class);
        ContactInfoBean contactInfo = null;
        if (cacheContact != null) {
            contactInfo = cacheContact.getContactInfo(MyInfo.owner(), MyInfo.appId());
        }
        if (contactInfo != null) {
            msgParam.avatar = contactInfo.avatar;
            msgParam.name = contactInfo.name;
        }
        // Outgoing messages start with state 3, and readState is 1 only when the core net config
        // has read receipts switched on.
        msgParam.state = 3;
        CoreNetConfig coreNetConfig = JIMServiceCoreRegistry.getCoreNetConfig();
        if (coreNetConfig != null && coreNetConfig.isReadOpen()) {
            msgParam.readState = 1;
        } else {
            msgParam.readState = 0;
        }
        long currentTime = System.currentTimeMillis();
        IConfig config = ServiceLoader.get(IConfig.class);
        // The server time is preferred so sent messages sort beside received ones; local time is
        // used only when there is no IConfig service.
        msgParam.timestamp = config != null ? config.getServerTime() : currentTime;
        // Types 2 and 8 get tState 4; other types keep the bean's default.
        if (type == 2 || type == 8) {
            msgParam.tState = 4;
        }
        return msgParam;
    }



    /**
     * 注册当前会话的消息接收监听
     */
    @Override
    public void registMsgReceiver(String sessionId) {
        // Registers mReceiveListener for the given session, which may differ from mChatViewInput's
        // session; with no manager service nothing happens.
        IChatModelManager chatModelManager = ServiceLoader.get(IChatModelManager.class);
        if (chatModelManager != null) {
            chatModelManager.registerMsgReceiverListener(sessionId, mReceiveListener);
        }
    }


    @Override
    public long getMinUnreadAtmeMid() {
        // Returns -1 when there is no unread @ message or after resetAtParamter has run.
        return mMinUnReadAtMid;
    }

    @Override
    public void goMinUnReadAtMeMsg(long mid) {
        // The @ count is cleared before either branch, so the tip count drops to zero even when no
        // loading is needed.
        mUnReadAtCount = 0;
        if (mUnReadAtInFirst) {
            //已经在第一页了，不需要其他的处理
        } else {
            // Unread ids are replaced by those of the @ range, so the next pullMsgReadState covers
            // only that range.
            mUnReadIds.clear();
            final LoadMore result = new LoadMore();
            getAllUnReadMsgByAt(mid, result);

            //拉读状态
            pullMsgReadState();
            //查询出结果后，路由到结果


            //更新uilistener
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatModelListener != null) {
                        mChatModelListener.onLoadResult(true, result.result);
                    }
                }
            });
        }
        // Runs last because getAllUnReadMsgByAt reads mMinUnReadAtMid, which this resets to -1.
        resetAtParamter();
    }

    /**
     * 从给定mid到到最老是，到底取出多少条待阅读的@消息
     */
    private void getAllUnReadMsgByAt(long mid, LoadMore loadMore) {
        // Loads every message from the given mid down to the smallest unread @ mid, converts and
        // formats them, and notes unread ids and the first mid gap like loadMoreFromLocal.
        loadMore.msgs = ChatMsgDao.getAllUnReadMsgByAt(mChatViewInput.sessionId, mid, mMinUnReadAtMid);
        if (loadMore.msgs != null && !loadMore.msgs.isEmpty()) {
            loadMore.result = new ArrayList<BaseMsgBean>();

            for (DbChatMessage chatMsg : loadMore.msgs) {
                if (loadMore.lastMsg != null) {
                    if (loadMore.lastMsg.timestamp > chatMsg.timestamp) {
                        if (chatMsg.mid > 0 && loadMore.lastMsg.mid > 0 && loadMore.lastMsg.mid - chatMsg.mid > 1 && loadMore.pullTopMsg == null) {
                            loadMore.pullTopMsg = loadMore.lastMsg;
                        }
                        loadMore.lastMsg = chatMsg;
                    }
                } else {
                    loadMore.lastMsg = chatMsg;
                }
                BaseMsgBean msgBean = ConvertDbToUIBean.convertDbToUIBean(chatMsg);
                if (msgBean != null) {
                    // The computed type is not used; cards are not collected on this path.
                    ChatBaseDefine.getType(msgBean.msgParam.msgType);

                    //格式化文本翻译
                    formatTxtTranslate(msgBean);

                    loadMore.result.add(msgBean);
                }
                //未读消息
                if (msgBean != null && msgBean.msgParam.readState == 1) {
                    mUnReadIds.add(msgBean.msgParam.msgId);
                }
            }
        }
    }

    @Override
    public void setChatViewInput(ChatViewInput chatViewInput) {
        // Replaces the input without resetting mRequestData, so the caller must call
        // initRequestData again if the session changes.
        this.mChatViewInput = chatViewInput;
    }

    /**
     * A reply for the pending mCardBean is applied to that bean only when it holds at least one
     * card; any other reply is forwarded to the chat listener. A matching reply with no card data
     * is dropped.
     */
    @Override
    public void cardInfoResult(final String cardId, final CardDetailResult detailCard) {
        final TemplateCommonCardBean cardBean = mCardBean;
        if (cardBean != null && TextUtils.equals(cardId, cardBean.msgParam.msgId)) {
            //有二三维码的情况取二三维码替代自己的cardId
            if (detailCard != null && detailCard.result.data != null && detailCard.result.data.data != null && !detailCard.result.data.data.isEmpty()) {

                runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatListener != null) {

                            cardBean.msgParam.tState = 1;
                            cardBean.portalData = new PortalData();
                            // Only the first card of the result is used; its detailCard value
                            // becomes the bean's cardId, and the bean is sent to the model
                            // listener again so the view can redraw it.
                            cardBean.portalData.card = detailCard.result.data.data.get(0);
                            if (cardBean.portalData.card != null) {
                                cardBean.cardId = mCardBean.portalData.card.detailCard;
                            }
                            mChatModelListener.onReceiveMsg(cardBean);

                        }
                    }
                });

            }
        } else {
            runMainThread(new Runnable() {
                @Override
                public void run() {
                    if (mChatListener != null) {
                        mChatListener.onCardInfoResult(cardId, detailCard);
                    }
                }
            });
        }
    }

    @Override
    public ArrayList<BaseMsgBean> getSessionImages(String sessionId) {
        IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
        // Uses the chat utils service without a null check, so a missing service throws here.
        return chatUtils.getSessionImages(sessionId);
    }

    /**
     * Downloads into the named bucket with url.hashCode() as the file name, then on completion
     * writes the local path, and for images the sizes and thumbnail, back into the stored JSON of
     * the message before notifying the listener.
     */
    @Override
    public void downloadAttachment(String sessionId, String bucket, String url, final IChatDownloadListener listener) {
        DownloadManager.getInstance().addTask(bucket, sessionId, url, String.valueOf(url.hashCode()), new IDownloadListener() {
            @Override
            public void onCancel(Object fromWho, Bundle args) {
                if (listener != null) {
                    listener.onCancel((String) fromWho, args);
                }
            }

            @Override
            public void onComplete(Object fromWho, String localPath, Bundle args) {
                int imgWidth = 0, imgHeight = 0;
                int showWidth = 0, showHeight = 0;
                // The task tag arrives as fromWho and is read as the message id for every bucket.
                if (TextUtils.equals(bucket, "image")) {
                    if (FileManageUtils.isFileExist(localPath)) {
                        String thumbPath = null;
                        String msgId = (String) fromWho;
                        DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(msgId);
                        if (dbChatMessage != null) {
                            ImageMsgBean msgBean = JsonProxy.instance().fromJson(dbChatMessage.msg, ImageMsgBean.class);
                            if (msgBean != null) {
                                boolean canOrigin = false;
                                String thumbUrl = null;
                                // A GIF is used directly as its own thumbnail; only its real and
                                // display sizes are measured.
                                if (ImageUtils.isGifImg(msgBean.imgUrl)) {
                                    thumbUrl = msgBean.imgUrl;
                                    thumbPath = localPath;

                                    boolean isGif = ImageUtils.isGifImg(msgBean.imgUrl);
                                    if (isGif) {
                                        int[] imgSize = ImageUtils.getBtimapWidthAndHeight(localPath);
                                        imgWidth = imgSize[0];
                                        imgHeight = imgSize[1];
                                        int[] showSize = ImageUtils.formatShowSize(imgWidth, imgHeight);
                                        showWidth = showSize[0];
                                        showHeight = showSize[1];
                                    }
                                } else {
                                    final int[] imgSize = ImageUtils.getBtimapWidthAndHeight(localPath);
                                    imgWidth = imgSize[0];
                                    imgHeight = imgSize[1];
                                    int[] showSizes = ImageUtils.formatShowSize(imgWidth, imgHeight);
                                    showWidth = showSizes[0];
                                    showHeight = showSizes[1];
                                    //生成缩略图
                                    canOrigin = ImageUtils.canOrigin((int) msgBean.imgSize, imgWidth, imgHeight, showWidth, showHeight);
                                    if (canOrigin) {
                                        thumbUrl = msgBean.imgUrl;
                                        thumbPath = localPath;

                                    } else {
                                        // Images whose stored size exceeds 819200 get 70 as the
                                        // last splitUrl argument; smaller ones get 95.
                                        if ((int) msgBean.imgSize > 819200) {
                                            thumbUrl = ImageUtils.splitUrl(msgBean.imgUrl, showWidth, showHeight, 70);
                                        } else {
                                            thumbUrl = ImageUtils.splitUrl(msgBean.imgUrl, showWidth, showHeight, 95);
                                        }
                                        // The thumbnail file is named after the hash of the local
                                        // path inside the thumbnail directory, and thumbPath
                                        // becomes null if compression produced no file.
                                        String fileName = String.valueOf(localPath.hashCode());
                                        final String dir = FileUtils.getThumbnailDir();
                                        FileManageUtils.mkdirs(dir);
                                        thumbPath = dir + fileName;
                                        //直接显示压缩后的图
                                        ImageUtils.compress(localPath, thumbPath, showWidth, showHeight, 100);
                                        if (!FileManageUtils.isFileExist(thumbPath)) {
                                            thumbPath = null;
                                        }
                                    }
                                }

                                msgBean.imgHeight = imgHeight;
                                msgBean.imgWidth = imgWidth;
                                msgBean.imgPath = localPath;
                                msgBean.thumbUrl = thumbUrl;
                                msgBean.showWidth = showWidth;
                                msgBean.showHeight = showHeight;
                                msgBean.thumbPath = thumbPath;
                                // The updated bean replaces the stored message JSON; the listener
                                // is told only when the row and its JSON are found.
                                ChatMsgDao.updateMsgContent(msgId, JsonProxy.instance().toJson(msgBean));
                                if (listener != null) {
                                    listener.onComplete(msgId, localPath, thumbPath);
                                }
                            }
                        }
                    } else {
                        // When the reported file is missing, the listener still gets completion,
                        // with no thumbnail.
                        if (listener != null) {
                            listener.onComplete((String) fromWho, localPath, null);
                        }
                    }
                } else if (TextUtils.equals(bucket, "voice")) {
                    // For voice, video and file buckets the listener is told on completion even
                    // when the row is absent or unparsable; only the stored path update depends on
                    // the row.
                    String msgId = (String) fromWho;
                    DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(msgId);
                    if (dbChatMessage != null) {
                        VoiceMsgBean msgBean = JsonProxy.instance().fromJson(dbChatMessage.msg, VoiceMsgBean.class);
                        if (msgBean != null) {
                            msgBean.path = localPath;
                            ChatMsgDao.updateMsgContent(msgId, JsonProxy.instance().toJson(msgBean));
                        }
                    }
                    if (listener != null) {
                        listener.onComplete(msgId, localPath, null);
                    }
                } else if (TextUtils.equals(bucket, "video")) {
                    String msgId = (String) fromWho;
                    DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(msgId);
                    if (dbChatMessage != null) {
                        VideoMsgBean msgBean = JsonProxy.instance().fromJson(dbChatMessage.msg, VideoMsgBean.class);
                        if (msgBean != null) {
                            msgBean.path = localPath;
                            ChatMsgDao.updateMsgContent(msgId, JsonProxy.instance().toJson(msgBean));
                        }
                    }
                    if (listener != null) {
                        listener.onComplete(msgId, localPath, null);
                    }
                } else if (TextUtils.equals(bucket, "file")) {
                    String msgId = (String) fromWho;
                    DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(msgId);
                    if (dbChatMessage != null) {
                        FileMsgBean msgBean = JsonProxy.instance().fromJson(dbChatMessage.msg, FileMsgBean.class);
                        if (msgBean != null) {
                            msgBean.filePath = localPath;
                            ChatMsgDao.updateMsgContent(msgId, JsonProxy.instance().toJson(msgBean));
                        }
                    }
                    if (listener != null) {
                        listener.onComplete(msgId, localPath, null);
                    }
                }
            }

            @Override
            public void onException(Object fromWho, Exception e, Bundle args) {
                if (listener != null) {
                    // Only the exception message is passed on, so a null message reaches the
                    // listener as null.
                    listener.onFailure((String) fromWho, e.getMessage());
                }
            }

            @Override
            public void onFailure(Object fromWho, int responseCode, String localPath, Bundle originPath) {
                if (listener != null) {
                    // The failure reason sent to the listener is the local path, not the response
                    // code.
                    listener.onFailure((String) fromWho, localPath);
                }
            }

            @Override
            public void onProgress(Object fromWho, long curSize, long totalSize, Bundle args) {
                // Progress is a percentage from float division: 512 of 2048 bytes gives 25. A
                // totalSize of 0 turns a positive curSize into Float infinity, which the int cast
                // turns into Integer.MAX_VALUE, and 0 of 0 gives NaN, which casts to 0.
                int progress = (int) (curSize * 100f / totalSize);
                if (listener != null) {
                    listener.onProgress(progress);
                }
            }
        }, null);
    }

    @Override
    public void downloadFile(String url, String sessinId, String filePath, IChatDownloadListener downloadListener) {
        // Delegates entirely to DownLoadUtils; no message row is updated on this path.
        DownLoadUtils.downloadFile(url, sessinId, filePath, downloadListener);
    }

    @Override
    public void getCardData(final String appId, final String pin, final String templateId, final String cardId, final long mid, final String uuid) {
        // The request gets cardId before templateId, the reverse of this method's parameter order,
        // with mid and uuid last; the reply later comes back through cardInfoResult.
        IHttpRequest httpRequest = ServiceLoader.get(IHttpRequest.class);
        if (httpRequest != null) {
            httpRequest.requestCardInfo(appId, pin, cardId, templateId, mid, uuid);
        }
    }

    /**
     * 请求名片详情
     */
    private void requestCardInfo(final String appId, final String pin, final String
            cardId, final String templateId, final long gid, final String msgId) {
        // Same request as getCardData, with gid and msgId in the last two places.
        IHttpRequest httpRequest = ServiceLoader.get(IHttpRequest.class);
        if (httpRequest != null) {
            httpRequest.requestCardInfo(appId, pin, cardId, templateId, gid, msgId);
        }
    }

    /**
     * Contact cache updates for type 1 contacts go to ChatViewModelSub.refreshVenderInfo along
     * with both Handlers and a callback that updates the chat listener; all other contacts update
     * the model listener on the main thread.
     */
    private Observer<ContactResult> mContactObserver = new Observer<ContactResult>() {
        @Override
        public void onChanged(final ContactResult result) {
            // A result without a bean is ignored.
            ContactInfoBean contactInfoBean = result.bean;
            if (contactInfoBean != null) {
                if (1 == contactInfoBean.contactType) {
                    ChatViewModelSub.refreshVenderInfo(mChatViewInput, result, mTimeOutHandler, mMainHandler, new Runnable() {
                        @Override
                        public void run() {
                            if (mChatListener != null) {
                                mChatListener.onUpdateVenderInfo(result.bean.key, result.bean.avatar, result.bean.name);

                            }
                        }
                    });
                } else {
                    runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mChatModelListener != null) {
                                mChatModelListener.onUpdateUserInfo(result.bean.pin, result.bean.appId, result.bean.avatar, result.bean.name);
                            }
                        }
                    });
                }
            }

        }
    };


    private void unRegistContactObserver() {
        ICacheContact cacheContact = ServiceLoader.get(ICacheContact.class);
        if (cacheContact != null) {
            // Must receive the same observer instance given to regist, which is why it is held in
            // a field.
            cacheContact.unregist(mContactObserver);
        }
    }

    private void registContactObserver() {
        ICacheContact cacheContact = ServiceLoader.get(ICacheContact.class);
        if (cacheContact != null) {
            cacheContact.regist(mContactObserver);
        }
    }

    /**
     * Created with the no-argument Handler constructor, so it handles messages on the looper of
     * the thread that built this object. Code 3452485 marks a pull timeout, and arg1 chooses the
     * fallback.
     */
    private Handler mTimeOutHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 3452485:
                    if (mChatModelListener != null && mChatViewInput != null) {
                        switch (msg.arg1) {
                            // Initial-load timeout: the first local page is read again and
                            // delivered through onInitFinish directly on this Handler's thread.
                            case 1:
                                LogProxy.d("ChatViewWapperImpl", "onInitFinish漫游超时");
                                final ArrayList<BaseMsgBean> result = new ArrayList<BaseMsgBean>();
                                final List<DbChatMessage> result_fir = ChatMsgDao.firstLoadLocalMsg(mChatViewInput == null ? "" : mChatViewInput.sessionId);
                                if (result_fir != null && !result_fir.isEmpty()) {
                                    for (DbChatMessage dbMsg:result_fir) {
                                        BaseMsgBean bean = ConvertDbToUIBean.convertDbToUIBean(dbMsg);
                                        if (bean != null) {
                                            result.add(bean);
                                        }
                                    }

                                }
                                LogProxy.e("测试消息加载", "pullNewMsg 开始循环  count =" + result.size());
                                if (mChatModelListener != null) {
                                    mChatModelListener.onInitFinish(result);
                                }

                                break;
                            // Load-more timeout: the screen gets a successful result with a null
                            // list, so older messages stay as they are.
                            case 2:
                                LogProxy.d("ChatViewWapperImpl", "onLoadResult漫游超时");
                                runMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (mChatModelListener != null) {
                                            mChatModelListener.onLoadResult(true,null);

                                        }
                                    }
                                });
                                break;
                            default:
                                break;
                        }
                    }
                    // After any pull timeout, the history listener is set to null with a null key,
                    // so a reply that arrives late has nowhere to go.
                    IChatUtils chatUtils = ServiceLoader.get(IChatUtils.class);
                    if (chatUtils != null) {
                        chatUtils.registerHistoryListener(null, null);
                    }
                    break;

                default:
                    break;
            }
        }
    };

}

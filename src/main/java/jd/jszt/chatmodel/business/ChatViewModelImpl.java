/*
 * Connects one open chat screen to the messaging layer. It builds outgoing message beans from user
 * input on the calling thread, then queues each send on a private single-thread executor. It also
 * forwards events from the receive layer to the page listeners on the main thread, after filtering
 * most of them by the current sessionId. initChat must run first: it stores the session input and
 * listeners, creates the view wrapper, and hands it the receive listener and executor.
 * onChatResume, onChatStop and onChatDestroy queue their work on that same executor. Destroy
 * clears the shared state and shuts the executor down, after which the executor-guarded methods
 * return early.
 */
package jd.jszt.chatmodel.business;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jd.jszt.businessmodel.database.ConversationDatabaseHelper;
import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.businessmodel.tools.BaseThreadFactory;
import jd.jszt.chatmodel.bean.AtUser;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.ChatBeanUtils;
import jd.jszt.chatmodel.bean.EmojiMsgBean;
import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.LocationMsgBean;
import jd.jszt.chatmodel.bean.Reply;
import jd.jszt.chatmodel.bean.SyncMsgResultBean;
import jd.jszt.chatmodel.bean.SystemMsgBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TemplateCommonCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.bean.emoji.EmojiBean;
import jd.jszt.chatmodel.chatInterface.IChatListener;
import jd.jszt.chatmodel.chatInterface.IMsgSend;
import jd.jszt.chatmodel.convert.beanconvert.ConvertDbToUIBean;
import jd.jszt.chatmodel.convert.beanconvert.ConvertUIBeanToDb;
import jd.jszt.chatmodel.convert.dbconvertpacket.ConvertDbToPacket;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.define.ChatParam;
import jd.jszt.chatmodel.define.ChatViewInput;
import jd.jszt.chatmodel.define.PortalData;
import jd.jszt.chatmodel.define.RequestData;
import jd.jszt.chatmodel.http.define.CardDetailResult;
import jd.jszt.chatmodel.http.define.CardListResult;
import jd.jszt.chatmodel.http.define.ComponentListResult;
import jd.jszt.chatmodel.http.define.QuickEntryResult;
import jd.jszt.chatmodel.http.define.SmileyResult;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.protocol.up.TcpUpChatFile;
import jd.jszt.chatmodel.protocol.up.TcpUpChatVoice;
import jd.jszt.chatmodel.protocol.up.common.Sticker;
import jd.jszt.chatmodel.service.IChatDownloadListener;
import jd.jszt.chatmodel.service.IChatModelListener;
import jd.jszt.chatmodel.service.IChatMsgReceiveListener;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.chatmodel.service.IChatViewModel;
import jd.jszt.chatmodel.service.IChatViewWapper;
import jd.jszt.chatmodel.service.IDelCallback;
import jd.jszt.chatmodel.service.IMsgSendResult;
import jd.jszt.chatmodel.service.IProtocolSend;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.json.defaultimpl.JsonTypeToken;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcommonsdk.utils.FileManageUtils;
import jd.jszt.jimcommonsdk.utils.Md5FileNameGenerator;
import jd.jszt.jimcommonsdk.utils.VideoUtils;
import jd.jszt.jimcore.core.ipc_global.CoreState;
import jd.jszt.jimcore.core.tracker.database.TrackerDatabaseHelper;
import jd.jszt.jimcore.core.userInfo.database.UserInfoDatabaseHelper;
import jd.jszt.jimcore.core.utils.AESUtils;
import jd.jszt.jimcore.core.utils.NetworkConstantEvn;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.jimcorewrapper.tcp.serviceManager.ServiceManager;
import jd.jszt.jimtraffic.image.ImageUtils;
import jd.jszt.jimtraffic.image.compress.ImageCompressListener;
import jd.jszt.jimtraffic.image.compress.ImageCompressManager;
import jd.jszt.serviceprovider.ServiceLoader;

public class ChatViewModelImpl implements IChatViewModel {
    /**
     * Resolved once per instance. Every sendMsg call in this class runs inside a task on the
     * single-thread executor, so sends leave in the order they were queued.
     */
    private final IMsgSend msgSend = ServiceLoader.get(IMsgSend.class);
    /**
     * Written from the caller of initChat and setChatViewInput, read on the executor, the main
     * thread and receive callbacks, and nulled by the onChatDestroy task. That is why readers
     * check for null and some tasks copy it to a local first.
     */
    private volatile ChatViewInput mChatViewInput;
    /**
     * Obtained from the view wrapper in initChat and attached to each outgoing bean; stays null if
     * no wrapper was created, and is cleared on destroy.
     */
    private RequestData mRequestData;
    /**
     * Bound to the main looper so runMainThread can post work from any thread to the page
     * listeners.
     */
    private Handler mMainHandler = new Handler(Looper.getMainLooper());
    private IChatModelListener mChatModelListener; //IModel 刷新页面回调
    /**
     * Receives feature results such as quick entries, card lists, components, transfers, skill
     * groups, translations and emoji info. It is null when the two-argument initChat was used, so
     * each call is guarded.
     */
    private IChatListener mChatListener;
    /**
     * Created per chat by ServiceLoader.create in initChat; it stays null when no implementation
     * is available, and every use is null-checked.
     */
    private IChatViewWapper mViewWapper = null;
    /**
     * Built once in the constructor and handed to the wrapper in initChat. The revoke timeout and
     * translateText also call it directly to feed synthetic results through the same path.
     */
    private IChatMsgReceiveListener mReceiveListener;
    /**
     * Volatile because onChatDestroy sets it to null from inside its own worker task, while
     * UI-side callers read it to decide whether to queue work.
     */
    private volatile ExecutorService mFixTaskThreadForChatModel;
    /**
     * Carries delayed revoke-timeout messages; it is cleared on destroy, so later revokes schedule
     * no timeout.
     */
    private Handler mTimeOutHandler;

    /**
     * 消息回调
     */
    private void initCallBack() {
        // Each callback either forwards to the wrapper on the calling thread, or hops to the main
        // thread through runMainThread or mMainHandler before reaching a page listener.
        mReceiveListener = new IChatMsgReceiveListener() {
            @Override
            public void onReceive(final BaseMsgBean msg) {
                try {
                    // Without an open session there is nothing to match against, so incoming
                    // messages are dropped silently.
                    if (mChatViewInput == null || TextUtils.isEmpty(mChatViewInput.sessionId)) {
                        return;
                    }

                    // A message with no msgParam carries no sessionId, so it cannot be matched to
                    // the open chat and is ignored.
                    if (msg == null || msg.msgParam == null || TextUtils.isEmpty(mChatViewInput.sessionId)) {
                        return;
                    }

                    // Only messages for the open session pass. The wrapper is told synchronously
                    // on the receive thread, and the page is told afterwards on the main thread.
                    if (mChatViewInput.sessionId.equals(msg.msgParam.sessionId)) {
                        if (mViewWapper != null) {
                            mViewWapper.onReceiveMsg(msg);
                        }

                        //推送到页面上
                        runMainThread(new Runnable() {
                            @Override
                            public void run() {
                                // Listener exceptions are logged here so they cannot escape into
                                // the main looper.
                                try {
                                    if (mChatModelListener != null) {
                                        mChatModelListener.onReceiveMsg(msg);
                                    }
                                } catch (Exception e) {
                                    LogProxy.e("ChatViewModelImpl", e.toString());
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onSyncMsgResult(List<SyncMsgResultBean> msgBeans) {
                try {
                    if (msgBeans == null || msgBeans.isEmpty()) {
                        return;
                    }
                    // Keeps only results for the open session. For example, results for sessions
                    // A, B and A with session A open yield a two-item list. If none match, an
                    // empty list is still delivered to the page.
                    final ArrayList<SyncMsgResultBean> currentSessionMsgs = new ArrayList<>();
                    for (SyncMsgResultBean bean : msgBeans) {
                        if (mChatViewInput != null && mChatViewInput.sessionId.equals(bean.sessionId)) {
                            currentSessionMsgs.add(bean);
                        }
                    }
                    // Runs inline when already on the main thread and posts otherwise, the same
                    // choice runMainThread makes.
                    if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                        if (mChatModelListener != null) {
                            mChatModelListener.onSyncMsgResult(currentSessionMsgs);
                        }
                    } else {
                        mMainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (mChatModelListener != null) {
                                    mChatModelListener.onSyncMsgResult(currentSessionMsgs);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                }
            }

            @Override
            public void onRevokeResult(final int data, final String sessionId, final String msgId, final long recallTime, final String replyMsgId) {
                // A real revoke result arrived, so any pending timeout is cancelled.
                // removeMessages drops every queued message with this code, not only the one for
                // this msgId.
                if (mTimeOutHandler != null) {
                    mTimeOutHandler.removeMessages(682479438);
                }

                runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatModelListener != null) {
                            // Unlike the read-state callbacks, no session filter is applied here,
                            // and sessionId is not passed on to the listener.
                            mChatModelListener.onRevokeResult(data, msgId, recallTime, replyMsgId);
                        }
                    }
                });
            }

            @Override
            public void onA2Overdue() {
                runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatModelListener != null) {
                            mChatModelListener.onA2Overdue();
                        }
                    }
                });
            }

            @Override
            public void onQuickEntryResult(final QuickEntryResult data) {
                // Feature results like this one go to mChatListener rather than
                // mChatModelListener, and are not filtered by session.
                runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatListener != null) {
                            mChatListener.onQuickEntryResult(data);
                        }
                    }
                });
            }

            @Override
            public void onCardListResult(final long count, final CardListResult data) {
                runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatListener != null) {
                            mChatListener.onCardListResult(count, data);
                        }
                    }
                });
            }

            @Override
            public void onCardInfoResult(String errorMsg, CardDetailResult data) {
                // Delivered to the wrapper on whatever thread the result arrives on, with no
                // main-thread hop.
                if (mViewWapper != null) {
                    mViewWapper.cardInfoResult(errorMsg, data);
                }
            }

            @Override
            public void onComponentListResult(final ComponentListResult data) {
                runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatListener != null) {
                            mChatListener.onComponentListResult(data);
                        }
                    }
                });
            }

            @Override
            public void onPullReadStateResult(ArrayList<String> msgIds) {
                // Handed straight to the wrapper on the calling thread; the wrapper decides how to
                // refresh read states.
                if (mViewWapper != null) {
                    mViewWapper.pullReadStateResult(msgIds);
                }
            }

            @Override
            public void onUpdateProgress(final String sessionId, final String msgId, final int progress) {
                // Progress is forwarded for any session, with the sessionId included so the
                // listener can ignore updates for other chats.
                runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatModelListener != null) {
                            mChatModelListener.onUpdateProgress(sessionId, msgId, progress);
                        }
                    }
                });
            }

            @Override
            public void onUpdateMsgReadState(final String sessionId, final long mid, final int readState) {
                try {
                    // The session check runs inside the main-thread runnable, so it compares
                    // against the session open at delivery time. If the chat changed or was
                    // destroyed in between, the update is dropped.
                    runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mChatViewInput != null && TextUtils.equals(sessionId, mChatViewInput.sessionId)) {
                                if (mChatModelListener != null) {
                                    mChatModelListener.onUpdateMsgReadState(mid, readState);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onUpdateMsgReadState(final String sessionId, final ArrayList<String> mid, final int readState) {
                try {
                    // This overload carries a list of ids; the one above carries a single numeric
                    // mid and the one below a single msgId string. All apply the same session
                    // filter.
                    runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mChatViewInput != null && TextUtils.equals(sessionId, mChatViewInput.sessionId)) {
                                if (mChatModelListener != null) {
                                    mChatModelListener.onUpdateMsgReadState(mid, readState);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onUpdateMsgReadState(final String sessionId, final String msgId, final int readState) {
                try {
                    // Same filtering as the other read-state overloads, with the message
                    // identified by its msgId string.
                    runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mChatViewInput != null && TextUtils.equals(sessionId, mChatViewInput.sessionId)) {
                                if (mChatModelListener != null) {
                                    mChatModelListener.onUpdateMsgReadState(msgId, readState);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onUpdateMsgState(final String sessionId, final String msgId, final long mid, final int state, final String errorMsg, final String replyMsgId, final BaseMsgBean msg) {
                try {
                    runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Only updates for the open session reach the page. sessionId itself
                            // is not forwarded because the listener serves a single chat.
                            if (mChatViewInput != null && TextUtils.equals(sessionId, mChatViewInput.sessionId)) {
                                if (mChatModelListener != null) {
                                    mChatModelListener.onUpdateMsgState(msgId, mid, state, errorMsg, replyMsgId, msg);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onTransfer(final String sessionId, final String fromVenderId, final String fromBusinessId, final String toVenderId, final String toBusinessId, final String toAClockwork, final BaseMsgBean returnV) {
                // Transfer notices are forwarded unfiltered, with all vendor and business ids
                // passed through unchanged.
                runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatListener != null) {
                            mChatListener.onTransfer(sessionId, fromVenderId, fromBusinessId, toVenderId, toBusinessId, toAClockwork, returnV);
                        }
                    }
                });
            }

            @Override
            public void onRefreshSkillGroup(final String sessionId, final String skillGroupId, final String errorMsg, final boolean stateBusiness) {
                // Skill group refreshes go to mChatListener on the main thread, with no session
                // filter.
                runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatListener != null) {
                            mChatListener.onRefreshSkillGroup(sessionId, skillGroupId, errorMsg, stateBusiness);
                        }
                    }
                });
            }

            @Override
            public void onAuthSuccess() {
                // The wrapper's post-auth scheduling runs only when CoreState reports state 8, and
                // on the calling thread. The page listener is notified regardless of state.
                if (CoreState.currentState().getState() == 8) {
                    if (mViewWapper != null) {
                        mViewWapper.scheduleAfterOpenByAuthed();
                    }
                }

                runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatModelListener != null) {
                            mChatModelListener.onAuthSuccess();
                        }
                    }
                });
            }

            @Override
            public void onKickOut(final String msg, final String appId) {
                // Kick-out is forwarded to the page even when no session is open, since it carries
                // no sessionId to filter on.
                runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatModelListener != null) {
                            mChatModelListener.onKickOut(msg, appId);
                        }
                    }
                });
            }

            @Override
            public void onUpdateTextTranslate(final String sessionId, final ArrayList<BaseMsgBean> msgBeans) {
                // Also reached from translateText, which sends a copy marked with uiTranslateState
                // 2 through this callback.
                runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mChatListener != null) {
                            mChatListener.onUpdateTextTranslate(sessionId, msgBeans);
                        }
                    }
                });
            }

            @Override
            public void onEmojiInfoResult(final SmileyResult data) {
                // Same inline-or-post choice as runMainThread, written out directly.
                if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                    if (mChatListener != null) {
                        mChatListener.onEmojiInfoResult(data);
                    }
                } else {
                    mMainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (mChatListener != null) {
                                mChatListener.onEmojiInfoResult(data);
                            }
                        }
                    });
                }
            }

            @Override
            public void onRefreshMsgChangeState(final String sessionId, final String msgId, final HashMap<String, Object> change) {
                try {
                    runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Unlike most filtered callbacks, this one passes sessionId on to the
                            // listener together with the change map.
                            if (mChatViewInput != null && TextUtils.equals(sessionId, mChatViewInput.sessionId)) {
                                if (mChatModelListener != null) {
                                    mChatModelListener.onRefreshMsgChangeState(sessionId, msgId, change);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

            @Override
            public void onRefreshMsgAttachmentState(final String sessionId, final String msgId, final String url, final int state, final int type) {
                try {
                    runMainThread(new Runnable() {
                        @Override
                        public void run() {
                            // Attachment state changes for other sessions are dropped at delivery
                            // time on the main thread.
                            if (mChatViewInput != null && TextUtils.equals(sessionId, mChatViewInput.sessionId)) {
                                if (mChatModelListener != null) {
                                    mChatModelListener.onRefreshMsgAttachmentState(msgId, url, state, type);
                                }
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }
        };
    }

    /**
     * Runs synchronously when the caller is already on the main thread, so listener calls keep
     * their order without an extra post. Otherwise it queues the runnable behind earlier
     * main-thread work.
     */
    private void runMainThread(Runnable runnable) {
        if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
            runnable.run();
        } else {
            mMainHandler.post(runnable);
        }
    }

    /**
     * Prepares the receive callbacks, the executor and the timeout handler; none of them depend on
     * a session, which initChat supplies later.
     */
    public ChatViewModelImpl() {
        //初始化消息回调
        initCallBack();

        // One core thread, one maximum thread and an unbounded queue: tasks run one at a time in
        // submission order, and execute never rejects work before shutdown.
        mFixTaskThreadForChatModel = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(),
                new BaseThreadFactory("forChatView"));

        // The no-argument Handler binds to the Looper of the thread running this constructor. That
        // thread therefore needs a Looper, and timeouts are handled on it.
        mTimeOutHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                // Only the revoke-timeout code is acted on; sendMsgRevoke sets this code and puts
                // the revoked bean in obj.
                if(msg.what == 682479438){
                    if (mReceiveListener != null) {
                        BaseMsgBean baseMsgBean  = (BaseMsgBean) msg.obj;
                        // Reports a failed revoke through the normal result path with data 0, time
                        // 0 and no reply id. That path also clears any remaining timeouts.
                        mReceiveListener.onRevokeResult(0, baseMsgBean.msgParam.sessionId, baseMsgBean.msgParam.msgId, 0, null);
                    }
                }
            }
        };
    }

    /**
     * Convenience form without a chat listener; the feature callbacks routed to mChatListener are
     * then dropped.
     */
    @Override
    public void initChat(final ChatViewInput input, final IChatModelListener listener) {
        initChat(input, null, listener);
    }

    @Override
    public void initChat(final ChatViewInput input, final IChatListener chatListener, final IChatModelListener listener) {
        LogProxy.e("\u6d4b\u8bd5\u6d88\u606f\u52a0\u8f7d", "initChat\u6253\u5f00\u804a\u5929");
        //初始化viewInput
        mChatViewInput = input;
        // Listeners are stored before the wrapper starts, so callbacks fired during wrapper
        // initialisation already find them.
        mChatListener = chatListener;
        mChatModelListener = listener;

        //同步代理
        mViewWapper = ServiceLoader.create(IChatViewWapper.class);
        // When no wrapper can be created, nothing is loaded or registered and mRequestData keeps
        // its previous value.
        if (mViewWapper != null) {
            // The wrapper gets the receive listener, so events it dispatches flow through the
            // session filters in initCallBack.
            mViewWapper.init(input, chatListener, listener, mReceiveListener);
            //初始化信息
            mRequestData = mViewWapper.initRequestData();
            //注册各种接收监听回调
            mViewWapper.registMsgReceiver(input.sessionId);
            // These three steps are handed the shared single-thread executor, so any work they
            // queue runs in call order and ahead of later sends.
            mViewWapper.loadFirstLimitMsgFromLocal(mFixTaskThreadForChatModel);
            mViewWapper.scheduleAtUnRead(mFixTaskThreadForChatModel);
            mViewWapper.pullMsgReadState();
            mViewWapper.scheduleChatOpen(mFixTaskThreadForChatModel);

        }
    }

    @Override
    public void setChatViewInput(ChatViewInput input) {
        // Only swaps the session used by filters and new sends. The wrapper keeps the receiver
        // registered for the session given to initChat.
        this.mChatViewInput = input;
    }

    @Override
    public void onChatDestroy(final String str) {
        try {
            // After a previous destroy the executor is gone, so a second destroy does nothing.
            if (mFixTaskThreadForChatModel == null) {
                return;
            }
            // Queued behind any pending sends, so they finish before the state below is torn down.
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    //页面销毁的时候把当前sessionId的上报状态置为已读
                    if (mChatViewInput != null) {
                        // All messages of the closing session are marked read in the database
                        // before the fields are cleared.
                        ChatMsgDao.updateAllChatRead(mChatViewInput.sessionId);
                    }

                    // A non-empty str becomes a type-1 text bean with state 1, passed as the
                    // session's last message. An empty str passes null instead.
                    TextMsgBean textMsgBean = null;
                    IChatUtils iChatUtils = ServiceLoader.get(IChatUtils.class);
                    if (iChatUtils != null) {
                        if (!TextUtils.isEmpty(str)) {
                            textMsgBean = new TextMsgBean();
                            if (mChatViewInput != null) {
                                ChatViewInput chatViewInput = mChatViewInput;
                                if (chatViewInput != null) {
                                    textMsgBean.msgParam = ChatBeanUtils.setMsgParam(chatViewInput.sessionId, chatViewInput.sessionType, chatViewInput.to, chatViewInput.toApp, true, 1);
                                }
                            }
                            textMsgBean.requestData = mRequestData;
                            textMsgBean.content = str;
                            textMsgBean.msgParam.state = 1;
                        }

                        //更该recent对象的草稿记录
                        if(mChatViewInput!= null){
                            // Updates the recent-session record with the draft bean, or with null
                            // when there is no draft text.
                            iChatUtils.onUpdateRecentByLastMsg(mChatViewInput.sessionId,textMsgBean);
                        }
                    }

                    // Pending revoke timeouts are dropped and the handler released; sendMsgRevoke
                    // then skips scheduling because it checks for null.
                    if (mTimeOutHandler != null) {
                        mTimeOutHandler.removeMessages(682479438);
                        mTimeOutHandler = null;
                    }

                    if (mRequestData != null) {
                        mRequestData = null;
                    }

                    if (mChatViewInput != null) {
                        mChatViewInput = null;
                    }

                    if (mChatListener != null) {
                        mChatListener = null;
                    }

                    if (mChatModelListener != null) {
                        mChatModelListener = null;
                    }

                    // The wrapper is released last among the fields, after the session and
                    // listeners it was initialised with are already cleared.
                    if (mViewWapper != null) {
                        mViewWapper.onDestory();
                        mViewWapper = null;
                    }

                    // shutdown lets tasks already queued still run, but they will see the nulled
                    // fields. The field is then cleared so later calls return at their null
                    // checks.
                    mFixTaskThreadForChatModel.shutdown();
                    mFixTaskThreadForChatModel = null;

                }
            });
        } catch (Exception e) {
        }
    }

    @Override
    public void onChatResume() {
        try {
            // Nothing is queued once the chat was destroyed.
            if (mFixTaskThreadForChatModel == null) {
                return;
            }
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        //补一次登录
                        if (!TextUtils.isEmpty(MyInfo.owner()) && !TextUtils.isEmpty(MyInfo.appId())) {
                            // Repeats the login only when both the owner and the appId are known.
                            LogProxy.d("ChatViewModelImpl", "onChatResume");
                            // The owner id is AES-encrypted with the core net config's auth key
                            // and passed to loginAar as the credential.
                            String encrypt = AESUtils.encrypt(MyInfo.owner(), JIMServiceCoreRegistry.getCoreNetConfig().getAuthKey());
                            ServiceManager.getInstance().loginAar(MyInfo.owner(), MyInfo.appId(), encrypt);
                        }
                    } catch (Exception e) {
                        // A failed re-login is only logged; the read-state steps below still run.
                        LogProxy.e("ChatViewModelImpl", "onChatResume", e.toString());
                    }

                    // The recent-session unread count for the open session is reset through
                    // IChatUtils when that service exists.
                    IChatUtils iChatUtils = ServiceLoader.get(IChatUtils.class);
                    if (iChatUtils != null) {
                        //将recent对象中的未读数置为0
                        if(mChatViewInput!= null){
                            iChatUtils.onSetSessionRead(mChatViewInput.sessionId, true);
                        }
                    }

                    //页面可见的时候把当前sessionId的上报状态置为已读
                    if (mChatViewInput != null) {
                        // Mirrors onChatDestroy: visible messages are marked read in the database
                        // before the page is told to refresh.
                        ChatMsgDao.updateAllChatRead(mChatViewInput.sessionId);
                    }

                    //刷新页面
                    runMainThread(new Runnable() {
                        // Posted from the worker thread, so the page refresh always happens after
                        // the database update above has finished.
                        @Override
                        public void run() {
                            if (mChatModelListener != null) {
                                mChatModelListener.onUpdateAllMsgRead();
                            }
                        }
                    });
                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Same draft handling as onChatDestroy, without releasing any state, so the chat can resume
     * later.
     */
    @Override
    public void onChatStop(final String str) {
        try {
            if (mFixTaskThreadForChatModel == null) {
                return;
            }
            mFixTaskThreadForChatModel.execute(new Runnable() {
                @Override
                public void run() {
                    IChatUtils iChatUtils = ServiceLoader.get(IChatUtils.class);
                    if (iChatUtils != null) {
                        TextMsgBean textMsgBean = null;
                        // Only non-empty text becomes a type-1 draft bean with state 1; otherwise
                        // null is stored as the last message.
                        if (!TextUtils.isEmpty(str)) {
                            textMsgBean = new TextMsgBean();
                            if (mChatViewInput != null) {
                                ChatViewInput chatViewInput = mChatViewInput;
                                if (chatViewInput != null) {
                                    textMsgBean.msgParam = ChatBeanUtils.setMsgParam(chatViewInput.sessionId, chatViewInput.sessionType, chatViewInput.to, chatViewInput.toApp, true, 1);
                                }
                            }
                            textMsgBean.requestData = mRequestData;
                            textMsgBean.content = str;
                            textMsgBean.msgParam.state = 1;
                        }

                        //更该recent对象的草稿记录
                        if(mChatViewInput!= null){
                            // Skipped when the session was already cleared by a destroy that ran
                            // earlier on the queue.
                            iChatUtils.onUpdateRecentByLastMsg(mChatViewInput.sessionId, textMsgBean);
                        }
                    }
                }
            });
        } catch (Exception e) {
        }
    }


    @Override
    public void loadMoreMsg(final BaseMsgBean msgBean) {
        // Paging requests are ignored after destroy; otherwise the wrapper loads on the worker
        // thread, behind earlier tasks.
        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        mFixTaskThreadForChatModel.execute(new Runnable() {
            @Override
            public void run() {
                if (mViewWapper != null) {
                    mViewWapper.loadMoreMsg(msgBean);
                }
            }
        });
    }

    @Override
    public BaseMsgBean getMsgBeanByMsgId(String msgId) {
        // Reads the database on the calling thread and converts the row to a UI bean; the
        // conversion receives whatever the DAO returns for an unknown id.
        DbChatMessage dmsg = ChatMsgDao.getMsgByMsgId(msgId);
        return ConvertDbToUIBean.convertDbToUIBean(dmsg);
    }

    @Override
    public void sendText(final String text, final ArrayList<AtUser> atUsers, final HashMap<String, Object> chatInfo, final Reply reply, final IMsgSendResult callback) {
        // The test command strings are handled locally and never sent as messages.
        if (processTestCommand(text))
            return;
        final TextMsgBean textMsgBean = new TextMsgBean();
        // Overwrites the shared session chatInfo. Senders that do not set it, such as sendQuestion
        // and sendCommonCard, reuse the last value set here or by another send.
        mChatViewInput.chatInfo = chatInfo;
        if (atUsers != null) {
            textMsgBean.atUsers = atUsers;
        }
        // The text bean uses message type 1, the same type that delMsg maps to TextMsgBean.
        ChatBeanUtils.setBaseParam(textMsgBean, mChatViewInput, mRequestData, true, 1);
        textMsgBean.content = text;
        if (reply != null) {
            if (reply.msgBean != null) {
                // A stored packet is parsed directly. Otherwise the UI bean goes UI to database
                // row to packet, and then through JSON, so the result has the TcpChatMessageBase
                // type.
                if (!TextUtils.isEmpty(reply.msgBean.packet)) {
                    reply.referenceMsg = JsonProxy.instance().fromJson(reply.msgBean.packet, TcpChatMessageBase.class);
                } else {
                    // The database row is built from the bean only to feed the packet converter;
                    // nothing is saved here.
                    DbChatMessage db = ConvertUIBeanToDb.convertChatUIBeanToDb(reply.msgBean);
                    BaseMessage post = new ConvertDbToPacket().convertDbToPacket(reply.msgBean, db);
                    String json = JsonProxy.instance().toJson(post);
                    reply.referenceMsg = JsonProxy.instance().fromJson(json, TcpChatMessageBase.class);
                }

                try {
                    // For own voice and file messages, the database row is read again and its
                    // remote URL copied into the quoted body. That way the quote points at the
                    // uploaded file.
                    if (CommonUtils.isMySend(reply.msgBean)) {
                        if (CommonUtils.isVoiceMsg(reply.msgBean.msgParam.msgType)) {
                            DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(reply.msgBean.msgParam.msgId);
                            VoiceMsgBean voiceMsgBean = JsonProxy.instance().fromJson(dbChatMessage.msg, VoiceMsgBean.class);
                            Object voiceInfo = reply.referenceMsg.body;
                            // The body may be a typed voice Body or a plain Map produced by JSON
                            // parsing; both shapes get the url set.
                            if (voiceInfo instanceof TcpUpChatVoice.Body) {
                                ((TcpUpChatVoice.Body) voiceInfo).url = voiceMsgBean.url;
                                reply.referenceMsg.body = voiceInfo;
                            } else if (voiceInfo instanceof Map) {
                                // The raw Map case writes the same "url" key that the typed body
                                // exposes as a field.
                                Map voiceMap = (Map) voiceInfo;
                                voiceMap.put("url", voiceMsgBean.url);
                                reply.referenceMsg.body = voiceMap;
                            }
                        } else if (CommonUtils.isFileMsg(reply.msgBean.msgParam.msgType)) {
                            // File quotes follow the same pattern, copying fileUrl from the stored
                            // FileMsgBean into the quoted body.
                            DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(reply.msgBean.msgParam.msgId);
                            FileMsgBean fileMsgBean = JsonProxy.instance().fromJson(dbChatMessage.msg, FileMsgBean.class);
                            Object fileInfo = reply.referenceMsg.body;
                            if (fileInfo instanceof TcpUpChatFile.Body) {
                                ((TcpUpChatFile.Body) fileInfo).url = fileMsgBean.fileUrl;
                                reply.referenceMsg.body = fileInfo;
                            } else if (fileInfo instanceof Map) {
                                Map fileMap = (Map) fileInfo;
                                fileMap.put("url", fileMsgBean.fileUrl);
                                reply.referenceMsg.body = fileMap;
                            }
                        }
                    }
                } catch (Exception e) {
                    // Failures while patching URLs are only logged; the reply is still attached
                    // with whatever referenceMsg was built.
                    LogProxy.e("sendText", e.toString());
                }
            }
            // Both the protocol-side reply and the original UI bean are kept, so the quote can be
            // sent and also shown.
            textMsgBean.reply = reply;
            textMsgBean.replyBean = reply.msgBean;
        }

        // The bean is fully built on the caller's thread, but after destroy it is never sent.
        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        // Sending happens on the worker thread; the callback is passed on to msgSend unchanged.
        mFixTaskThreadForChatModel.execute(new Runnable() {
            @Override
            public void run() {
                msgSend.sendMsg(textMsgBean, callback);
            }
        });
    }

    /**
     * Returns true when the text matched a test command and was handled, which makes sendText
     * return without sending.
     */
    private boolean processTestCommand(String text) {
        // This command calls copyDb on the conversation, user info and tracker database helpers.
        if (TextUtils.equals("*#cpdb#*", text)) {
            ConversationDatabaseHelper.copyDb();
            UserInfoDatabaseHelper.copyDb();
            TrackerDatabaseHelper.copyDb();
            return true;
        }
        // Clears the open session's messages through IChatUtils; it still counts as handled when
        // the service or session is missing.
        if (TextUtils.equals("*#clear#*", text)) {
            IChatUtils utils = ServiceLoader.get(IChatUtils.class);
            if (utils != null && mChatViewInput != null) {
                utils.onClearMsg(mChatViewInput.sessionId);
            }
            return true;
        }
        return false;
    }

    @Override
    public void sendEmoji(String gifRemoteUrl, final IMsgSendResult callback) {
    }

    @Override
    public void sendBigEmoji(final EmojiBean emoji, HashMap<String, Object> chatInfo, final IMsgSendResult callback) {
        final ImageMsgBean imageMsgBean = new ImageMsgBean();

        // With no open session, msgParam is left unset on the bean.
        if (this.mChatViewInput != null) {
            this.mChatViewInput.chatInfo = chatInfo;
            ChatViewInput chatViewInput = mChatViewInput;
            // Paths ending in .gif use type 8, all others type 2, the same rule sendImage applies.
            if (!TextUtils.isEmpty(emoji.path) && emoji.path.endsWith(".gif")) {
                imageMsgBean.msgParam = ChatBeanUtils.setMsgParam(chatViewInput.sessionId, chatViewInput.sessionType, chatViewInput.to, chatViewInput.toApp, true, 8);
            } else {
                imageMsgBean.msgParam = ChatBeanUtils.setMsgParam(chatViewInput.sessionId, chatViewInput.sessionType, chatViewInput.to, chatViewInput.toApp, true, 2);
            }
        }

        imageMsgBean.requestData = mRequestData;
        imageMsgBean.imgPath = emoji.path;
        imageMsgBean.imgSize = FileManageUtils.getFileSize(emoji.path);
        int[] imageWH =  ImageUtils.getBtimapWidthAndHeight(emoji.path);
        int degree =  ImageUtils.getBitmapDegree(emoji.path);
        // At 90 or 270 degrees width and height are swapped. For example, a 4000x3000 file with
        // rotation 90 is recorded as 3000 wide and 4000 high.
        boolean need = degree ==90||degree==270;
        if(imageWH!=null){
            if(need){
                imageMsgBean.imgWidth=imageWH[1];
                imageMsgBean.imgHeight=imageWH[0];
            }else {
                imageMsgBean.imgWidth=imageWH[0];
                imageMsgBean.imgHeight=imageWH[1];
            }
        }
        // The display size is derived from the rotated dimensions; the original file path doubles
        // as the thumbnail.
        int[] show = ImageUtils.formatShowSize(imageMsgBean.imgWidth,imageMsgBean.imgHeight);
        if (show != null) {
            imageMsgBean.showWidth = show[0];
            imageMsgBean.showHeight = show[1];
        }
        imageMsgBean.thumbPath = emoji.path;
        imageMsgBean.imgUrl = emoji.url;
        // The sticker carries the emoji id and tab id, and its desc map is parsed from the emoji's
        // JSON text.
        Sticker sticker = new Sticker();
        imageMsgBean.sticker = sticker;
        sticker.id = emoji.emojiId;
        sticker.tabId = emoji.tabId;
        try {
            // If desc is not valid JSON for a string map, the exception is ignored and
            // sticker.desc stays unset.
            Map<String, String> desc = JsonProxy.instance().fromJson(emoji.desc, new JsonTypeToken<HashMap<String, String>>() {
            }.getType());
            sticker.desc = desc;
        }catch (Exception ignored){}

        // An emoji that already has a remote URL gets tState 5.
        if (!TextUtils.isEmpty(imageMsgBean.imgUrl)) {
            imageMsgBean.msgParam.tState = 5;
        }
        // As with the other senders, a destroyed chat drops the send after the bean is built.
        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        mFixTaskThreadForChatModel.execute(new Runnable() {
            @Override
            public void run() {
                msgSend.sendMsg(imageMsgBean, callback);
            }
        });
    }

    @Override
    public void sendImage(final String path, final boolean origin, HashMap<String, Object> chatInfo, final IMsgSendResult result) {
        ImageMsgBean imageMsgBean = new ImageMsgBean();
        int msgType;
        // Type 8 for .gif paths and 2 otherwise. An empty path also yields 2.
        if (!TextUtils.isEmpty(path) && path.endsWith(".gif")) {
            msgType = 8;
        } else {
            msgType = 2;
        }

        // Overwrites the shared session chatInfo before the base parameters are filled in.
        mChatViewInput.chatInfo = chatInfo;
        ChatBeanUtils.setBaseParam(imageMsgBean, mChatViewInput, mRequestData, true, msgType);
        imageMsgBean.imgPath = path;
        imageMsgBean.imgSize = FileManageUtils.getFileSize(path);
        formatImageWH(imageMsgBean, path);
        // Compression is only considered when origin is true; with origin false the file goes out
        // as is, via sendOriginImage.
        if (origin) {
            // canOrigin decides, from file size plus real and display dimensions, whether the
            // untouched file can be sent. When it cannot, a thumbnail is compressed first.
            if (ImageUtils.canOrigin((int) imageMsgBean.imgSize, imageMsgBean.imgWidth, imageMsgBean.imgHeight, imageMsgBean.showWidth, imageMsgBean.showHeight)) {
                sendOriginImage(imageMsgBean, path, result);
            } else {
                sendThumbImage(imageMsgBean, path, result);
            }
        } else {
            // The file path itself is used as the thumbnail.
            sendOriginImage(imageMsgBean, path, result);
        }
    }

    @Override
    public void sendImage(final String path, final String url, HashMap<String, Object> chatInfo, final IMsgSendResult result) {
        ImageMsgBean imageMsgBean = new ImageMsgBean();
        int msgType;
        if (!TextUtils.isEmpty(path) && path.endsWith(".gif")) {
            msgType = 8;
        } else {
            msgType = 2;
        }

        mChatViewInput.chatInfo = chatInfo;
        ChatBeanUtils.setBaseParam(imageMsgBean, mChatViewInput, mRequestData, true, msgType);
        imageMsgBean.imgPath = path;
        imageMsgBean.imgSize = FileManageUtils.getFileSize(path);
        imageMsgBean.imgUrl = url;
        formatImageWH(imageMsgBean, path);
        // With a URL supplied, the image is always sent uncompressed, using the local path as
        // thumbnail.
        sendOriginImage(imageMsgBean, path, result);
    }

    @Override
    public void sendVoice(final String fileName, final long duration, HashMap<String, Object> chatInfo, final IMsgSendResult callback) {
        final VoiceMsgBean voiceMsgBean = new VoiceMsgBean();
        mChatViewInput.chatInfo = chatInfo;
        ChatBeanUtils.setBaseParam(voiceMsgBean, mChatViewInput, mRequestData, true, 3);
        voiceMsgBean.path = fileName;
        voiceMsgBean.duration = duration;
        // Size, MD5 and format are computed from the file on the calling thread before queuing;
        // the bean is type 3.
        voiceMsgBean.size = FileManageUtils.getFileSize(fileName);
        voiceMsgBean.md5 = Md5FileNameGenerator.getFileMD5(new File(fileName));
        voiceMsgBean.format = FileManageUtils.getExtName(fileName);
        // The file work above is already done even when the chat was destroyed and the send is
        // dropped.
        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        mFixTaskThreadForChatModel.execute(new Runnable() {
            @Override
            public void run() {
                msgSend.sendMsg(voiceMsgBean, callback);
            }
        });
    }

    @Override
    public void sendVoice(final String fileName, final String url, final long duration, HashMap<String, Object> chatInfo, final IMsgSendResult callback) {
        final VoiceMsgBean voiceMsgBean = new VoiceMsgBean();
        mChatViewInput.chatInfo = chatInfo;
        ChatBeanUtils.setBaseParam(voiceMsgBean, mChatViewInput, mRequestData, true, 3);
        voiceMsgBean.path = fileName;
        // Same as the first sendVoice, plus a preset remote url.
        voiceMsgBean.url = url;
        voiceMsgBean.duration = duration;
        voiceMsgBean.size = FileManageUtils.getFileSize(fileName);
        voiceMsgBean.md5 = Md5FileNameGenerator.getFileMD5(new File(fileName));
        voiceMsgBean.format = FileManageUtils.getExtName(fileName);
        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        mFixTaskThreadForChatModel.execute(new Runnable() {
            @Override
            public void run() {
                msgSend.sendMsg(voiceMsgBean, callback);
            }
        });
    }

    @Override
    public void sendVideo(final String filePath, HashMap<String, Object> chatInfo, final IMsgSendResult result) {
        mChatViewInput.chatInfo = chatInfo;
        final VideoMsgBean videoBean = new VideoMsgBean();
        ChatBeanUtils.setBaseParam(videoBean, mChatViewInput, mRequestData, true, 5);
        videoBean.path = filePath;
        videoBean.format = FileManageUtils.getExtName(filePath);
        videoBean.size = FileManageUtils.getFileSize(filePath);
        videoBean.md5 = Md5FileNameGenerator.getFileMD5(new File(filePath));
        // Duration is read from the video file on the calling thread; the bean is type 5.
        videoBean.duration = VideoUtils.getVideoDuration(filePath);
        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        mFixTaskThreadForChatModel.execute(new Runnable() {
            @Override
            public void run() {
                msgSend.sendMsg(videoBean, result);
            }
        });
    }

    @Override
    public void sendVideo(final String filePath, final String url, HashMap<String, Object> chatInfo, final IMsgSendResult result) {
        mChatViewInput.chatInfo = chatInfo;
        final VideoMsgBean videoBean = new VideoMsgBean();
        ChatBeanUtils.setBaseParam(videoBean, mChatViewInput, mRequestData, true, 5);
        videoBean.path = filePath;
        // Same as the previous sendVideo, plus a preset remote url.
        videoBean.url = url;
        videoBean.format = FileManageUtils.getExtName(filePath);
        videoBean.size = FileManageUtils.getFileSize(filePath);
        videoBean.md5 = Md5FileNameGenerator.getFileMD5(new File(filePath));
        videoBean.duration = VideoUtils.getVideoDuration(filePath);
        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        mFixTaskThreadForChatModel.execute(new Runnable() {
            @Override
            public void run() {
                msgSend.sendMsg(videoBean, result);
            }
        });
    }

    @Override
    public void sendVideo(final String videoPath, final String url, final String thumbUrl, final String thumbPath, final int width, final int height, HashMap<String, Object> chatInfo, final IMsgSendResult result) {
        mChatViewInput.chatInfo = chatInfo;
        final VideoMsgBean videoBean = new VideoMsgBean();
        ChatBeanUtils.setBaseParam(videoBean, mChatViewInput, mRequestData, true, 5);
        videoBean.path = videoPath;
        videoBean.url = url;
        videoBean.format = FileManageUtils.getExtName(videoPath);
        videoBean.size = FileManageUtils.getFileSize(videoPath);
        videoBean.md5 = Md5FileNameGenerator.getFileMD5(new File(videoPath));
        videoBean.duration = VideoUtils.getVideoDuration(videoPath);
        videoBean.thumbUrl = thumbUrl;
        videoBean.thumbPath = thumbPath;
        // The caller supplies thumbnail URL, path and size directly, instead of leaving them
        // unset.
        videoBean.thumbWidth = width;
        videoBean.thumbHeight = height;
        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        mFixTaskThreadForChatModel.execute(new Runnable() {
            @Override
            public void run() {
                msgSend.sendMsg(videoBean, result);
            }
        });
    }

    @Override
    public void sendFile(final String filePath, String fileDesc, HashMap<String, Object> chatInfo, final IMsgSendResult result) {
        mChatViewInput.chatInfo = chatInfo;
        final FileMsgBean fileBean = new FileMsgBean();
        ChatBeanUtils.setBaseParam(fileBean, mChatViewInput, mRequestData, true, 4);
        fileBean.fileDesc = fileDesc;
        // The caller's description is used both as description and as file name; fileType comes
        // from the extension of filePath.
        fileBean.fileName = fileDesc;
        fileBean.filePath = filePath;
        fileBean.fileMd5 = Md5FileNameGenerator.getFileMD5(new File(filePath));
        fileBean.fileSize = FileManageUtils.getFileSize(filePath);
        fileBean.fileType = FileManageUtils.getExtName(fileBean.filePath);
        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        mFixTaskThreadForChatModel.execute(new Runnable() {
            @Override
            public void run() {
                msgSend.sendMsg(fileBean, result);
            }
        });
    }

    @Override
    public void sendFile(final String filePath, String fileUrl, String fileDesc, HashMap<String, Object> chatInfo, final IMsgSendResult result) {
        mChatViewInput.chatInfo = chatInfo;
        final FileMsgBean fileBean = new FileMsgBean();
        ChatBeanUtils.setBaseParam(fileBean, mChatViewInput, mRequestData, true, 4);
        fileBean.fileDesc = fileDesc;
        fileBean.fileName = fileDesc;
        fileBean.filePath = filePath;
        // Identical to the first sendFile except that a remote fileUrl is preset.
        fileBean.fileUrl = fileUrl;
        fileBean.fileMd5 = Md5FileNameGenerator.getFileMD5(new File(filePath));
        fileBean.fileSize = FileManageUtils.getFileSize(filePath);
        fileBean.fileType = FileManageUtils.getExtName(fileBean.filePath);
        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        mFixTaskThreadForChatModel.execute(new Runnable() {
            @Override
            public void run() {
                msgSend.sendMsg(fileBean, result);
            }
        });
    }

    @Override
    public void sendQuestion(final String question, String answer, final IMsgSendResult callback) {
        final TextMsgBean textMsgBean = new TextMsgBean();
        ChatBeanUtils.setBaseParam(textMsgBean, mChatViewInput, mRequestData, true, 1);
        textMsgBean.content = question;
        // The question is sent as type-1 text, with the answer carried in a ChatParam; chatInfo is
        // not updated here.
        textMsgBean.param = new ChatParam();
        textMsgBean.param.answer = answer;
        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        mFixTaskThreadForChatModel.execute(new Runnable() {
            @Override
            public void run() {
                msgSend.sendMsg(textMsgBean, callback);
            }
        });
    }

    @Override
    public void sendCommonCard(final long card, final String referenceId, final PortalData portalData, final IMsgSendResult result) {
        final TemplateCommonCardBean cardBean = new TemplateCommonCardBean();
        ChatBeanUtils.setBaseParam(cardBean, mChatViewInput, mRequestData, true, 1010);
        // Fills in the card id, portal data and reference id before the executor check, so the
        // bean is complete either way.
        formatReferenceParam(cardBean, portalData, card, referenceId);
        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        // Result handling and sending are delegated along with the executor, wrapper and session,
        // so that work can run on the same queue.
        ChatViewModelSub.processCommonCardResult(mFixTaskThreadForChatModel, mViewWapper, mChatViewInput, cardBean, card, referenceId, portalData, result);
    }

    @Override
    public void sendMsgRevoke(BaseMsgBean baseMsgBean) {
        IProtocolSend iProtocolSend = ServiceLoader.get(IProtocolSend.class);
        if (iProtocolSend != null) {
            iProtocolSend.sendRevokeMsg(baseMsgBean, mChatViewInput);
        }
        // A delayed timeout message carrying the bean is queued. If no revoke result cancels it
        // first, the timeout handler reports a failed revoke.
        Message message = Message.obtain();
        message.what = 682479438;
        message.obj = baseMsgBean;
        if (mTimeOutHandler != null) {
            // The delay is the TCP request timeout. No timeout is scheduled after destroy, because
            // the handler is null then.
            mTimeOutHandler.sendMessageDelayed(message, NetworkConstantEvn.TCP_PROTOCOL_REQUEST_TIMEOUT);
        }

        // Tracking is recorded only for sessionType 0, and tracking errors are ignored.
        if(mChatViewInput != null && mChatViewInput.sessionType == 0){
            try {
                MonitorUtils.putTrack("","", "revoke", LogUtils.getTrackInfo());
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public void sendTempleCard(String id, String templateId, HashMap<String, Object> attribute, IMsgSendResult callback) {
        // chatInfo is passed as null, which leaves the session's current chatInfo unchanged.
        sendTempleCard(id, templateId, null, attribute, callback);
    }


    @Override
    public void sendTempleCard(String id, String templateId, HashMap<String, Object> chatInfo, HashMap<String, Object> attribute, IMsgSendResult callback) {
        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        // A null chatInfo keeps the previous value instead of clearing it.
        if (chatInfo != null) {
            mChatViewInput.chatInfo = chatInfo;
        }
        ChatViewModelSub.sendTempleCard(mFixTaskThreadForChatModel, mChatViewInput, mRequestData, id, templateId, attribute, callback);
    }

    //对外接口
    @Override
    public Pair<Boolean, String> delMsg(BaseMsgBean msg) {
        // The first value is false only when the local delete fails or returns no id. The second
        // value is the deleted id only if at least one quoting message was rewritten, otherwise
        // null.
        String msgId = null;
        String mmsgId;
        try {
            //标记本地记录无效
            mmsgId = ChatMsgDao.deleteMsg(msg.msgParam.msgId);
        } catch (Exception e) {
            LogProxy.e("ChatViewModelImpl delMsg", e.toString());
            return new Pair<>(false, msgId);
        }
        // An empty id from the DAO is treated as a failed delete, so reply rewriting is skipped.
        if (TextUtils.isEmpty(mmsgId))
            return new Pair<>(false, msgId);

        try {
            // Finds messages in the open session that quote the deleted message, looked up by its
            // mid.
            ArrayList<DbChatMessage> dbChatMessages = ChatMsgDao.getMsgReply(mChatViewInput.sessionId, msg.msgParam.mid);
            if (dbChatMessages != null && !dbChatMessages.isEmpty()) {
                for (DbChatMessage message : dbChatMessages) {
                    if (message == null || TextUtils.isEmpty(message.replyBean)) {
                        continue;
                    }
                    // The stored reply is first read as a base bean to learn its type, then read
                    // again as the matching subclass. That keeps type-specific fields through the
                    // JSON round trip.
                    BaseMsgBean returnV = JsonProxy.instance().fromJson(message.replyBean, BaseMsgBean.class);
                    BaseMsgBean resultBean = null;
                    // Types 1, 7, 2, 3, 5, 4, 6, 10000 and 1012 map to the text, emoji, image,
                    // voice, video, file, location, system and template card beans. Any other type
                    // leaves resultBean null and the row untouched.
                    int type = ChatBaseDefine.getType(returnV.msgParam.msgType);
                    if (type == 1) {
                        resultBean = JsonProxy.instance().fromJson(message.replyBean, TextMsgBean.class);
                    } else if (type == 7) {
                        resultBean = JsonProxy.instance().fromJson(message.replyBean, EmojiMsgBean.class);
                    } else if (type == 2) {
                        resultBean = JsonProxy.instance().fromJson(message.replyBean, ImageMsgBean.class);
                    } else if (type == 3) {
                        resultBean = JsonProxy.instance().fromJson(message.replyBean, VoiceMsgBean.class);
                    } else if (type == 5) {
                        resultBean = JsonProxy.instance().fromJson(message.replyBean, VideoMsgBean.class);
                    } else if (type == 4) {
                        resultBean = JsonProxy.instance().fromJson(message.replyBean, FileMsgBean.class);
                    } else if (type == 6) {
                        resultBean = JsonProxy.instance().fromJson(message.replyBean, LocationMsgBean.class);
                    } else if (type == 10000) {
                        resultBean = JsonProxy.instance().fromJson(message.replyBean, SystemMsgBean.class);
                    } else if (type == 1012) {
                        resultBean = JsonProxy.instance().fromJson(message.replyBean, TemplateCardBean.class);
                    }

                    // The quoted copy gets state 0 and is written back to the quoting message's
                    // row.
                    if (resultBean != null) {
                        resultBean.msgParam.state = 0;
                        ChatMsgDao.updateMsgReply(message.sessionId, message.msgId, JsonProxy.instance().toJson(resultBean), 0);
                        // For example, deleting a message quoted by two others rewrites both and
                        // returns (true, id). If nothing quotes it, the result is (true, null).
                        msgId = mmsgId;
                    }
                }
            }
        } catch (Exception e) {
            //本地记录已删除,引用消息更新失败时仍返回成功
            LogProxy.e("ChatViewModelImpl delMsg", e.toString());
        }

        // Errors while rewriting quotes are logged, and success is still reported because the
        // local delete already happened.
        return new Pair<>(true, msgId);
    }

    //对外接口
    @Override
    public ArrayList<Pair<Boolean, String>> delMsg(ArrayList<BaseMsgBean> msgs) {
        // The result holds one pair per bean that the DAO reports as deleted. Each pair is true,
        // with the msgId when a quote was rewritten and null otherwise.
        String msgId = null;
        ArrayList<Pair<Boolean, String>> result = new ArrayList<>();
        try {
            //标记本地记录无效
            ArrayList<BaseMsgBean> mmsg = ChatMsgDao.deleteMsg(msgs);
            // Nothing deleted yields an empty list, not null.
            if (mmsg == null || mmsg.isEmpty()) {
                return result;
            }

            // Null entries from the DAO are skipped and produce no pair, so the result can be
            // shorter than the input.
            for (BaseMsgBean bean : mmsg) {
                if (bean == null) {
                    continue;
                }
                ArrayList<DbChatMessage> dbChatMessages = ChatMsgDao.getMsgReply(mChatViewInput.sessionId, bean.msgParam.mid);
                // Reset for each bean, so a rewritten quote for one message does not carry its id
                // into the next pair.
                msgId = null;
                if (dbChatMessages != null && !dbChatMessages.isEmpty()) {
                    for (DbChatMessage message : dbChatMessages) {
                        if (message == null || TextUtils.isEmpty(message.replyBean)) {
                            continue;
                        }
                        BaseMsgBean returnV = JsonProxy.instance().fromJson(message.replyBean, BaseMsgBean.class);
                        BaseMsgBean resultBean = null;
                        int type = ChatBaseDefine.getType(returnV.msgParam.msgType);
                        if (type == 1) {
                            resultBean = JsonProxy.instance().fromJson(message.replyBean, TextMsgBean.class);
                        } else if (type == 7) {
                            resultBean = JsonProxy.instance().fromJson(message.replyBean, EmojiMsgBean.class);
                        } else if (type == 2) {
                            resultBean = JsonProxy.instance().fromJson(message.replyBean, ImageMsgBean.class);
                        } else if (type == 3) {
                            resultBean = JsonProxy.instance().fromJson(message.replyBean, VoiceMsgBean.class);
                        } else if (type == 5) {
                            resultBean = JsonProxy.instance().fromJson(message.replyBean, VideoMsgBean.class);
                        } else if (type == 4) {
                            resultBean = JsonProxy.instance().fromJson(message.replyBean, FileMsgBean.class);
                        } else if (type == 6) {
                            resultBean = JsonProxy.instance().fromJson(message.replyBean, LocationMsgBean.class);
                        } else if (type == 10000) {
                            resultBean = JsonProxy.instance().fromJson(message.replyBean, SystemMsgBean.class);
                        } else if (type == 1012) {
                            resultBean = JsonProxy.instance().fromJson(message.replyBean, TemplateCardBean.class);
                        }

                        if (resultBean != null) {
                            resultBean.msgParam.state = 0;
                            ChatMsgDao.updateMsgReply(message.sessionId, message.msgId, JsonProxy.instance().toJson(resultBean), 0);
                            msgId = bean.msgParam.msgId;
                        }
                    }
                }
                // Quote rewriting uses the same type mapping as the single-message delMsg.
                result.add(new Pair<>(true, msgId));
            }
        } catch (Exception e) {
            // An exception stops the loop; pairs already collected are still returned.
            LogProxy.e("ChatViewModelImpl delMsgs", e.toString());
        }

        return result;
    }


    @Override
    public void reSendMsg(final BaseMsgBean baseMsgBean, final IMsgSendResult callback) {
        //更新消息发送中
        if (mChatModelListener != null) {
            // The page is set to state 3 synchronously on the caller's thread, before the resend
            // is queued.
            mChatModelListener.onUpdateMsgState(baseMsgBean.msgParam.msgId, baseMsgBean.msgParam.mid, 3, null, null, null);
        }

        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        mFixTaskThreadForChatModel.execute(new Runnable() {
            @Override
            public void run() {
                //重发按照当前时间
                long time = System.currentTimeMillis();
                // The new timestamp is the server time when IConfig exists, and the local clock
                // otherwise.
                IConfig iConfig = ServiceLoader.get(IConfig.class);
                if (iConfig != null) {
                    time = iConfig.getServerTime();
                }
                // saveDb is set to false, and the stored row is updated directly with the new time
                // and state 3 instead.
                baseMsgBean.msgParam.saveDb = false;
                baseMsgBean.msgParam.timestamp = time;
                ChatMsgDao.updateMsgTime(baseMsgBean.msgParam.msgId, time);
                ChatMsgDao.updateMsgState(baseMsgBean.msgParam.msgId, 3);
                // The send itself gets no callback. The caller's callback receives only
                // onSavedSuccess, called right after sendMsg returns.
                msgSend.sendMsg(baseMsgBean, null);
                callback.onSavedSuccess(baseMsgBean);
            }
        });
    }

    @Override
    public void translateText(final BaseMsgBean msg) {
        if (mFixTaskThreadForChatModel == null) {
            return;
        }

        mFixTaskThreadForChatModel.execute(new Runnable() {
            @Override
            public void run() {
                IProtocolSend iProtocolSend = ServiceLoader.get(IProtocolSend.class);
                // Only text messages can be passed, because the bean is cast to TextMsgBean.
                TextMsgBean textMsg = (TextMsgBean) msg;
                ArrayList<TextMsgBean> list = new ArrayList<>();
                list.add(textMsg);
                IConfig iConfig = ServiceLoader.get(IConfig.class);
                // Requests translation from the message's original language into the language
                // reported by IConfig.
                iProtocolSend.sendChatTranslate(textMsg.orgLanguage, iConfig.getLanguage(), list);

                runMainThread(new Runnable() {
                    @Override
                    public void run() {
                        if (mReceiveListener != null) {
                            // Right after queuing the request, the page gets a deep copy marked
                            // uiTranslateState 2, so the caller's bean is not modified.
                            TextMsgBean textMsgBean = (TextMsgBean) msg.deepCopy();
                            ArrayList<BaseMsgBean> list = new ArrayList<>();
                            textMsgBean.uiTranslateState = 2;
                            list.add(textMsgBean);
                            mReceiveListener.onUpdateTextTranslate(msg.msgParam.sessionId, list);
                        }
                    }
                });
            }
        });
    }

    @Override
    public ArrayList<BaseMsgBean> getSessionImages(final String sessionId) {
        // Returns null without a wrapper; otherwise the wrapper supplies the images for the given
        // session.
        return mViewWapper != null ? mViewWapper.getSessionImages(sessionId) : null;
    }

    @Override
    public void goMinUnReadAtMeMsg(final long atMeMid) {
        if (mViewWapper != null) {
            mViewWapper.goMinUnReadAtMeMsg(atMeMid);
        }
    }

    @Override
    public long getMinUnreadAtmeMid() {
        // Returns 0 when no wrapper exists.
        return mViewWapper != null ? mViewWapper.getMinUnreadAtmeMid() : 0;
    }

    @Override
    public void downloadFile(String md5Name, String msgId, String url, IChatDownloadListener listener) {
        // Both download methods pass their arguments to the wrapper unchanged and do nothing
        // without one.
        if (mViewWapper != null) {
            mViewWapper.downloadFile(md5Name, msgId, url, listener);
        }
    }

    @Override
    public void downloadAttachment(String md5Name, String msgId, String url, IChatDownloadListener listener) {
        if (mViewWapper != null) {
            mViewWapper.downloadAttachment(md5Name, msgId, url, listener);
        }
    }

    @Override
    public ArrayList<BaseMsgBean> getAllReplyMsg(String msgId, String sessionId, long mid) {
        // Returns null when nothing is found, otherwise the converted beans in the order the DAO
        // returned them.
        ArrayList<DbChatMessage> chatMessages = ChatMsgDao.getAllReplyMsg(msgId, sessionId, mid);
        if (chatMessages == null || chatMessages.isEmpty()) {
            return null;
        }
        ArrayList<BaseMsgBean> uiList = new ArrayList<>();
        for (DbChatMessage dbChatMessage : chatMessages) {
            BaseMsgBean baseMsgBean = ConvertDbToUIBean.convertDbToUIBean(dbChatMessage);
            uiList.add(baseMsgBean);
        }
        return uiList;
    }

    @Override
    public void delSessionMsg(String sessionId) {
        // Runs on the calling thread and only touches the local database, with no network request.
        ChatMsgDao.deleteAllMsg(sessionId);
    }

    @Override
    public void delAllMsg() {
        ChatMsgDao.deleteAllMsg();
    }

    @Override
    public void delRemoteMessage(String sessionId, String sessionType, ArrayList<String> msgIds, IDelCallback callback) {
        IProtocolSend iProtocolSend = ServiceLoader.get(IProtocolSend.class);
        if (null != iProtocolSend) {
            // The protocol send returns the request id, which is later used to find the callback.
            String delMsgId = iProtocolSend.delRemoteMessage(sessionId, sessionType, msgIds);
            // An empty id or sessionId fails the callback and returns. When callback is null this
            // return is skipped and registration proceeds with the empty id.
            if (TextUtils.isEmpty(delMsgId) || TextUtils.isEmpty(sessionId)) {
                LogProxy.d("delRemoteMessage", "delMsgId is null or sessionId is null");
                if (callback != null) {
                    callback.onFailure();
                    return;
                }
            }

            // The callback is stored under the request id, so a later delete response can be
            // matched to it.
            IChatUtils utils = ServiceLoader.get(IChatUtils.class);
            if (utils != null) {
                utils.registerDelCallback(delMsgId, callback);
            }
        }
    }

    /**
     * Used for uncompressed sends: the given path becomes the thumbnail, and sending waits its
     * turn on the executor.
     */
    private void sendOriginImage(final ImageMsgBean imageMsgBean, String thumbPath, final IMsgSendResult callback) {
        imageMsgBean.thumbPath = thumbPath;
        if (mFixTaskThreadForChatModel == null) {
            return;
        }
        mFixTaskThreadForChatModel.execute(new Runnable() {
            @Override
            public void run() {
                msgSend.sendMsg(imageMsgBean, callback);
            }
        });
    }

    /**
     * Compresses the image to its display size before sending. Success or failure both end in one
     * queued send, and both release the compression task first.
     */
    private void sendThumbImage(final ImageMsgBean imageMsgBean, final String imgPath, final IMsgSendResult callback) {
        ImageCompressListener processListener = new ImageCompressListener() {
            @Override
            public void onSuccess(String path) {
                // The compressed file becomes the thumbnail.
                ImageCompressManager.instance().complete(imageMsgBean.msgParam.msgId);
                imageMsgBean.thumbPath = path;
                if (mFixTaskThreadForChatModel == null) {
                    return;
                }
                mFixTaskThreadForChatModel.execute(new Runnable() {
                    @Override
                    public void run() {
                        msgSend.sendMsg(imageMsgBean, callback);
                    }
                });
            }

            @Override
            public void onFail() {
                ImageCompressManager.instance().complete(imageMsgBean.msgParam.msgId);
                // When compression fails, the original file is used as the thumbnail, so the
                // message is still sent.
                imageMsgBean.thumbPath = imgPath;
                if (mFixTaskThreadForChatModel == null) {
                    return;
                }
                mFixTaskThreadForChatModel.execute(new Runnable() {
                    @Override
                    public void run() {
                        msgSend.sendMsg(imageMsgBean, callback);
                    }
                });

            }
        };

        // The task is keyed by msgId, the same key both outcomes pass to complete.
        ImageCompressManager.instance().addTask(imageMsgBean.msgParam.msgId, imageMsgBean.imgPath, imageMsgBean.showWidth, imageMsgBean.showHeight, processListener);
    }

    private void formatReferenceParam(TemplateCommonCardBean newBean, PortalData portalData, long card, String referenceId) {
        // A card id of 0 falls back to the portal's detailCard. For example, card 0 with
        // detailCard 12 yields cardId 12, while card 7 always yields 7.
        if (0 == card && portalData != null && portalData.card != null) {
            newBean.cardId = portalData.card.detailCard;
        } else {
            newBean.cardId = card;
        }
        newBean.portalData = portalData;
        newBean.referenceId = referenceId;
        // The bean type is always 4 here, and tState depends only on whether portalData was given:
        // 0 without it, 1 with it.
        newBean.type = 4;
        if (portalData == null) {
            newBean.msgParam.tState = 0;
        } else {
            newBean.msgParam.tState = 1;
        }
    }

    private void formatImageWH(ImageMsgBean imageMsgBean, String imgPath) {
        int[] imageWH = ImageUtils.getBtimapWidthAndHeight(imgPath);
        int degree = ImageUtils.getBitmapDegree(imgPath);

        // Width and height are swapped for 90 and 270 degrees, so stored dimensions match the
        // upright image.
        boolean isChange = degree == 90 || degree == 270;
        if (imageWH != null) {
            if (isChange) {
                imageMsgBean.imgWidth = imageWH[1];
                imageMsgBean.imgHeight = imageWH[0];
            } else {
                imageMsgBean.imgWidth = imageWH[0];
                imageMsgBean.imgHeight = imageWH[1];
            }
        }

        //图片的展示大小不一样
        int[] show = ImageUtils.formatShowSize(imageMsgBean.imgWidth, imageMsgBean.imgHeight);
        // When formatShowSize returns null, the display size keeps its previous values.
        if (show != null) {
            imageMsgBean.showWidth = show[0];
            imageMsgBean.showHeight = show[1];
        }
    }
}

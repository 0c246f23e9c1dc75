package jd.jszt.recentmodel;

import android.text.TextUtils;

import androidx.collection.ArrayMap;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.businessmodel.tools.BaseThreadFactory;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.convert.SimpleMsgBeanFactory;
import jd.jszt.chatmodel.convert.beanconvert.ConvertDbToUIBean;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.notify.INotify;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.contactinfomodel.business.IContactModel;
import jd.jszt.contactinfomodel.cache.bean.ContactInfoBean;
import jd.jszt.contactinfomodel.cache.cacheinterface.ICacheContact;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.jimcorewrapper.tcp.serviceManager.ServiceManager;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.recentmodel.business.IRecentResultModel;
import jd.jszt.recentmodel.business.RecentBusinessModel;
import jd.jszt.recentmodel.cache.bean.RecentBean;
import jd.jszt.recentmodel.cache.bean.RecentOpt;
import jd.jszt.recentmodel.cache.bean.RecentType;
import jd.jszt.recentmodel.cache.cacheInterface.ICacheRecent;
import jd.jszt.recentmodel.convert.ConvertRecentDbToUI;
import jd.jszt.recentmodel.database.dao.RecentDao;
import jd.jszt.recentmodel.database.table.DbRecent;
import jd.jszt.recentmodel.define.RecentContent;
import jd.jszt.recentmodel.define.preference.SessionStatePreference;
import jd.jszt.recentmodel.define.preference.SyncPreference;
import jd.jszt.recentmodel.protocol.up.TcpUpDelSession;
import jd.jszt.recentmodel.protocol.up.TcpUpSessionStatus;
import jd.jszt.recentmodel.protocol.up.TcpUpSetSessionStatus;
import jd.jszt.recentmodel.protocol.up.TcpUpSync;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 * 最近会话模块网络方面能力实现
 */
public class RecentModelImpl implements IRecentModel {

    private static final String TAG = "RecentModelImpl";

    /**
     * 标志
     */
    private String mCurrentSessionSetMsgId;

    /**
     * 流水线，阻塞队列单线程池
     */
    private ExecutorService sFixTaskThreadForRecent
            = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
            new LinkedBlockingQueue<Runnable>(), new BaseThreadFactory("forRecent"));


    /**
     * 发送数据包
     *
     * @param message
     */
    private void sendPacket(BaseMessage message) {
        ServiceManager.getInstance().sendPacket(message);
    }

    /**
     * 根据sessionId获取最大已读mid
     *
     * @param sessionId
     * @return
     */
    @Override
    public long getMaxReadMid(String sessionId) {
        long maxReadMid = 0;
        //先查询缓存
        RecentBean recentBean = ServiceLoader.get(ICacheRecent.class).get(sessionId);
        if (recentBean != null) {
            maxReadMid = recentBean.maxReadMid;
        } else {
            //若从缓存中没有获取到，则查询数据库
            DbRecent dbRecent = RecentDao.getRecentItem(sessionId);
            if (dbRecent != null) {
                maxReadMid = dbRecent.maxReadMid;
            }
        }
        return maxReadMid;
    }

    @Override
    public void initRecentToCache() {
        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {
                LogProxy.d("测试", "Init Recent start");
                List<DbRecent> list = RecentDao.getAllRecent();
                if (null != list && !list.isEmpty()) {
                    ICacheRecent cacheRecent = ServiceLoader.get(ICacheRecent.class);
                    for (DbRecent item : list) {
                        RecentBean bean = ConvertRecentDbToUI.convertToUIBean(null, item);
                        // Beans with an empty sessionId are skipped because they would have no
                        // cache key.
                        if (null != bean && !TextUtils.isEmpty(bean.sessionId)) {
                            cacheRecent.put(bean.sessionId, bean);

                        }
                    }

                    LogProxy.d("测试", "Init Recent end");

                }

            }
        });

    }

    /**
     * 获取最近会话未读数
     *
     * @return
     */
    @Override
    public int getAllUnReadCount() {
        return RecentDao.getAllUnreadCount();
    }

    /**
     * 删除最近会话
     *
     * @param sessionId
     */
    @Override
    public void onRemoveRecentItem(final String sessionId) {

        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {
                RecentBean bean = ServiceLoader.get(ICacheRecent.class).get(sessionId);
                TcpUpDelSession.Body body = new TcpUpDelSession.Body();
                body.sessionId = sessionId;

                // Falls back to the database when the cache misses. If both miss, the delete is
                // still sent with only the sessionId.
                if (bean == null) {
                    DbRecent dbRecent = RecentDao.getRecentItem(sessionId);
                    if (dbRecent != null) {
                        bean = ConvertRecentDbToUI.convertToUIBean(bean, dbRecent);
                    }
                }
                IChatUtils iChatUtils = ServiceLoader.get(IChatUtils.class);
                if (bean != null) {
                    body.sessionType = bean.sessionType;
                    body.clientDelMid = iChatUtils.getMaxMid(sessionId);
                }

                TcpUpDelSession tcpUpDelSession = new TcpUpDelSession(CommonUtils.createMsgId(),
                        MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), body);
                sendPacket(tcpUpDelSession);
            }
        });


    }

    /**
     * 删除最近会话结果
     *
     * @param status
     * @param sessionId
     */
    @Override
    public void onRemoveRecentResult(int status, String sessionId) {
        // Status 0 is reported as a failed delete and leaves local data untouched. Any other
        // status removes the session from the cache and the database and clears its read state.
        if (status == 0) {
            ServiceLoader.get(IRecentResultModel.class).onSessionDelResult(0, sessionId);
        } else {
            ServiceLoader.get(IRecentResultModel.class).onSessionDelResult(1, sessionId);
            ServiceLoader.get(ICacheRecent.class).delete(sessionId);
            RecentDao.deleteRecentItem(sessionId);

            IChatUtils iChatUtils = ServiceLoader.get(IChatUtils.class);
            iChatUtils.onSetSessionRead(sessionId, false);
            // Called after the session is removed so the total unread count no longer includes it.
            iChatUtils.getAllUnReadCount();
        }
    }

    /**
     * 标记所有会话已读
     */
    @Override
    public void onSetSessionAllRead() {
        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {
                IChatUtils iChatUtils = ServiceLoader.get(IChatUtils.class);

                iChatUtils.onSetAllSessionRead();
                RecentDao.setAllSessionRead();

                ArrayList<RecentBean> list = ServiceLoader.get(ICacheRecent.class).setAllSessionRead();
                if (null != list && !list.isEmpty()) {
                    for (RecentBean item : list) {
                        // A return of -1 means there is no mid to record, so the cached maxReadMid
                        // is kept.
                        long mid = iChatUtils.onSetSessionRead(item.sessionId, true);
                        if (-1 != mid) {
                            item.maxReadMid = mid;
                        }
                    }
                }

                iChatUtils.getAllUnReadCount();

            }
        });

    }

    /**
     * 标记会话已读
     *
     * @param sessionId
     */
    @Override
    public void onSetSessionRead(final String sessionId) {
        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {
                IChatUtils iChatUtils = ServiceLoader.get(IChatUtils.class);

                //通知数据层处理
                iChatUtils.onSetSessionRead(sessionId);
                RecentDao.setSessionRead(sessionId);

                RecentBean recentBean = ServiceLoader.get(ICacheRecent.class).setSessionRead(sessionId);
                // A null bean means the session is not cached, so only the data layer and the
                // database get marked read.
                if (recentBean != null) {
                    long mid = iChatUtils.onSetSessionRead(recentBean.sessionId, true);
                    if (-1 != mid) {
                        recentBean.maxReadMid = mid;
                    }
                }
                iChatUtils.getAllUnReadCount();
            }
        });
    }


    /**
     * 会话设置
     *
     * @param sessionId
     * @param opt
     */
    @Override
    public void onSetSessionState(String sessionId, int opt, boolean isOpen) {
        TcpUpSetSessionStatus.Body body = new TcpUpSetSessionStatus.Body();
        body.sessionId = sessionId;
        Map<String, Object> map = new HashMap();
        // opt 1 means pin to top. The value sent is the server time when turning it on and 0 when
        // turning it off. opt 2 means mute, sent as 1 or 0. Any other opt sends an empty map.
        if (opt == 1) {
            long topOpt = 0;
            IConfig config = ServiceLoader.get(IConfig.class);
            long serverTime = config.getServerTime();
            if (isOpen) {
                topOpt = serverTime;
            }
            map.put("top", topOpt);
        } else if (opt == 2) {
            int shieldOpt = 0;
            if (isOpen) {
                shieldOpt = 1;
            }
            map.put("shield", shieldOpt);
        }
        body.sessionMap = map;
        TcpUpSetSessionStatus tcpUpSetSessionStatus = new TcpUpSetSessionStatus(CommonUtils.createMsgId(),
                MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), body);

        // Records the id of the latest request so onSessionSetResult can match it. This field is
        // written on the caller's thread and read on the pool thread.
        mCurrentSessionSetMsgId = tcpUpSetSessionStatus.id;
        sendPacket(tcpUpSetSessionStatus);
    }

    @Override
    public void onSessionSetResult(final String sessionId, final String msgId, final int opt, final long timestamp) {
        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {
                // Only the reply to the most recent set request is applied. A reply carrying an
                // older msgId is dropped because a newer request has replaced
                // mCurrentSessionSetMsgId.
                if (TextUtils.equals(mCurrentSessionSetMsgId, msgId)) {
                    ICacheRecent cacheRecent = ServiceLoader.get(ICacheRecent.class);
                    RecentBean bean = cacheRecent.get(sessionId);
                    if (bean != null) {
                        if (opt == 1) {
                            // A timestamp above zero means the option was switched on. Zero or a
                            // negative value clears it.
                            if (timestamp > 0) {
                                bean.opt = RecentOpt.setTop(RecentOpt.IS_TOP, true);
                            } else {
                                bean.opt = RecentOpt.setTop(RecentOpt.IS_TOP, false);
                            }
                        } else if (opt == 2) {
                            if (timestamp > 0) {
                                bean.opt = RecentOpt.setMuteMode(RecentOpt.IS_MUTE_MODE, true);
                            } else {
                                bean.opt = RecentOpt.setMuteMode(RecentOpt.IS_MUTE_MODE, false);
                            }
                        }

                        //更新数据库
                        RecentDao.updateRecentOpt(bean.sessionId, bean.opt);
                        //更新内存
                        cacheRecent.put(bean.sessionId, bean);
                        IChatUtils iChatUtils = ServiceLoader.get(IChatUtils.class);
                        if (iChatUtils != null) {
                            iChatUtils.getAllUnReadCount();
                        }
                    }
                }
            }
        });

    }

    /**
     * 拉取会话状态，版本号固定从0开始
     *
     * @param sessionVer
     */
    @Override
    public void onSessionState(long sessionVer) {
        TcpUpSessionStatus.Body body = new TcpUpSessionStatus.Body();
        // The version always starts from 0, so the sessionVer argument is not sent.
        body.clientVer = 0L;
        TcpUpSessionStatus tcpUpSessionStatus = new TcpUpSessionStatus(CommonUtils.createMsgId(),
                MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), body);
        sendPacket(tcpUpSessionStatus);
    }

    @Override
    public void onSync(long sessionVer) {
        // Sync is only sent when the core network config enables recent sessions.
        if (JIMServiceCoreRegistry.getCoreNetConfig().enableRecent()) {
            TcpUpSync.Body body = new TcpUpSync.Body();
            body.sessionGroup = 1;
            body.clientSessionVer = sessionVer;
            body.needLastMsg = 1;
            TcpUpSync tcpUpSync = new TcpUpSync(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(), body);
            sendPacket(tcpUpSync);
        }
    }

    @Override
    public void onSyncResult(long serverVer) {
        // The server version is stored before the task is queued, so it is already saved when the
        // state pull goes out.
        SyncPreference.setVer(serverVer);
        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {
                //向服务器拉取会话状态信息
                long sessionStateVer = SessionStatePreference.getVer();
                // Runs after any tasks already queued on the recent thread.
                onSessionState(sessionStateVer);
            }
        });

    }

    /**
     * 更新商家会话的名称与头像
     *
     * @param venderId
     * @param name
     * @param avatar
     */
    @Override
    public void onUpdateRecentInfo(final String venderId, final String name, final String avatar) {
        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {
                String sessionId = CommonUtils.formatCustomerSessionId(MyInfo.owner(), MyInfo.appId(), venderId);
                RecentDao.updateRecentInfo(sessionId, name, avatar);
                ICacheRecent cacheRecent = ServiceLoader.get(ICacheRecent.class);
                RecentBean item = cacheRecent.get(sessionId);
                if (item != null) {
                    item.name = name;
                    item.avatar = avatar;
                    cacheRecent.put(item.sessionId, item);
                }
            }
        });
    }


    /**
     * 更新最大已读mid
     *
     * @param sessionId
     * @param mid
     */
    @Override
    public void onUpdateRecentMaxReadMid(final String sessionId, final long mid) {
        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {

                //更新缓存
                ICacheRecent cacheRecent = ServiceLoader.get(ICacheRecent.class);
                RecentBean item = cacheRecent.get(sessionId);
                if (item != null) {
                    // The cached value only moves forward; a smaller mid is ignored here. The
                    // database update that follows is handed the mid as given.
                    if (item.maxReadMid < mid) {
                        item.maxReadMid = mid;
                    }
                }

                //更新本地数据库
                RecentDao.updateRecentMaxtMid(sessionId, mid);

            }
        });


    }

    /**
     * 更新与我相关
     *
     * @param sessionId
     * @param msgId
     * @param change
     */
    @Override
    public void onUpdateRecentMsgChangge(final String sessionId, final String msgId, final HashMap<String, Object> change) {
        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {
                //更新缓存
                ICacheRecent cacheRecent = ServiceLoader.get(ICacheRecent.class);
                RecentBean item = cacheRecent.get(sessionId);
                // Only applies when the cached last message is the one being changed. Changes to
                // older messages do not touch the recent item.
                if (item != null && TextUtils.equals(item.msgId, msgId)) {
                    RecentContent recentContent = JsonProxy.instance().fromJson(item.content, RecentContent.class);
                    if (recentContent != null && !TextUtils.isEmpty(recentContent.msgBean)) {

                        IChatUtils iChatUtils = ServiceLoader.get(IChatUtils.class);
                        if (iChatUtils != null) {
                            Class clz = new SimpleMsgBeanFactory().buildMsgBean(recentContent.msgType);
                            BaseMsgBean msgBean = (BaseMsgBean) JsonProxy.instance().fromJson(recentContent.msgBean, clz);
                            // Assumes fromJson returned a bean. A null result throws inside the
                            // task and nothing is saved.
                            msgBean.change = change;

                            recentContent.msgBean = JsonProxy.instance().toJson(msgBean);
                            item.content = JsonProxy.instance().toJson(recentContent);
                            RecentDao.updateRecentContent(sessionId, item.content);
                            cacheRecent.put(item.sessionId, item);

                        }
                    }
                }
            }
        });
    }

    /**
     * 更新read 状态
     *
     * @param sessionId
     * @param mid
     * @param read
     */
    @Override
    public void onUpdateRecentMsgReadState(final String sessionId, final long mid, final int read) {
        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {
                //更新缓存
                ICacheRecent cacheRecent = ServiceLoader.get(ICacheRecent.class);
                RecentBean item = cacheRecent.get(sessionId);
                // Matches on the numeric mid rather than the msgId.
                if (item != null && item.mid == mid) {

                    item.msgReadState = read;
                    RecentContent recentContent = JsonProxy.instance().fromJson(item.content, RecentContent.class);
                    if (recentContent != null && !TextUtils.isEmpty(recentContent.msgBean)) {

                        IChatUtils iChatUtils = ServiceLoader.get(IChatUtils.class);
                        if (iChatUtils != null) {
                            Class clz = new SimpleMsgBeanFactory().buildMsgBean(recentContent.msgType);
                            BaseMsgBean msgBean = (BaseMsgBean) JsonProxy.instance().fromJson(recentContent.msgBean, clz);
                            if (null != msgBean && msgBean.msgParam != null) {
                                msgBean.msgParam.readState = item.msgReadState;
                            }
                            recentContent.msgBean = JsonProxy.instance().toJson(msgBean);
                            item.content = JsonProxy.instance().toJson(recentContent);
                            RecentDao.updateRecentContent(sessionId, item.content);
                            cacheRecent.put(item.sessionId, item);

                        }
                    }


                }
            }
        });


    }

    @Override
    public void onUpdateRecentState(final String sessionId, final String msgId, final int state) {
        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {
                ICacheRecent cacheRecent = ServiceLoader.get(ICacheRecent.class);
                RecentBean item = cacheRecent.get(sessionId);
                if (item != null && TextUtils.equals(item.msgId, msgId)) {
                    item.state = state;

                    RecentDao.updateRecentState(sessionId, msgId, state);
                    cacheRecent.put(item.sessionId, item);
                }
            }
        });
    }

    @Override
    public void onUpdateRecentUnReadCount(final String sessionId, final int unReadCount) {

        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {
                ICacheRecent cacheRecent = ServiceLoader.get(ICacheRecent.class);
                RecentBean cacheBean = cacheRecent.get(sessionId);
                if (cacheBean != null) {
                    cacheBean.unReadCount = unReadCount;
                    cacheRecent.put(cacheBean.sessionId, cacheBean);

                    //重新更新数据库
                    RecentDao.updateRecentUnReadCount(sessionId, unReadCount);

                }
            }
        });
    }

    /**
     * 重新拉取
     */
    @Override
    public void reloadRecentInfo() {

        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {

                ICacheRecent cacheRecent = ServiceLoader.get(ICacheRecent.class);
                //重新填充联系信息，发送拉取消息
                ConcurrentHashMap<String, RecentBean> map = cacheRecent.getAll();
                if (null != map && !map.isEmpty()) {

                    IContactModel contactModel = ServiceLoader.get(IContactModel.class);
                    ArrayList<String> list = new ArrayList<String>();
                    Collection<RecentBean> collection = map.values();
                    for (RecentBean item : collection) {
                        // Every cached item is added, including a null venderId, and duplicates
                        // are not removed.
                        list.add(item.venderId);
                    }
                    contactModel.getVenderInfo(list);
                }
            }
        });


    }

    /**
     * 调度数据库中的最新消息
     *
     * @param list
     */
    @Override
    public void scheduleRecentLastMsg(final HashMap<String, Object> list) {

        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {

                for (Object obj : list.values()) {
                    if (obj instanceof DbChatMessage) {
                        DbChatMessage dbData = (DbChatMessage) obj;
                        LogProxy.d("Chung", "run: last msg" + dbData.msg);
                        //更新最近会话
                        updateRecentByLastMsg(dbData.sessionId, dbData);

                        //发放通知消息
                        try {
                            boolean isChatting = ServiceLoader.get(IChatModelManager.class).isChatting(dbData.sessionId);

                            IConfig config = ServiceLoader.get(IConfig.class);
                            boolean isCanNotify = config.canNotify();
                            boolean isInMsgCenter = config.isInMsgCenter();

                            //不是历史消息，是弹窗消息，当前不在此窗口并且可以通知
                            if (6 == dbData.state && !isChatting
                                    && !dbData.pull && isCanNotify && !isInMsgCenter
                                    && 6 == dbData.state) {
                                RecentBean bean = ServiceLoader.get(ICacheRecent.class).get(dbData.sessionId);

                                //若为免打扰或者是免打扰 && 有@ 才需要更新最近会话显示状态
                                if (bean != null && (!RecentOpt.isMuteMode(bean.opt)
                                        || (RecentOpt.isMuteMode(bean.opt) && RecentOpt.isATMe(bean.opt)))) {
                                    BaseMsgBean msgBean = ConvertDbToUIBean.convertDbToUIBean(dbData);
                                    ServiceLoader.get(INotify.class).notify(msgBean);
                                }
                            }
                        } catch (Exception e) {
                            LogProxy.e(TAG, e);
                        }
                    }
                }
            }
        });


    }

    /**
     * 根据本地的最新的数据更新最近会话数据
     * 取出最新消息对应的联系人
     * 更新缓存以及数据库
     */

    @Override
    public void updateRecentByLastMsg(final String sessionId, Object dbData) {

        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {

                // A null dbData is still accepted so an existing session can be refreshed from its
                // draft alone.
                if (dbData == null || dbData instanceof DbChatMessage) {
                    DbChatMessage lastMsg = dbData != null ? (DbChatMessage) dbData : null;
                    ICacheRecent cacheRecent = ServiceLoader.get(ICacheRecent.class);
                    RecentBean recentBean = cacheRecent.get(sessionId);
                    boolean isCreate = false;
                    if (recentBean == null) {
                        DbRecent item = RecentDao.getRecentItem(sessionId);
                        // With no message and no stored item there is nothing to create.
                        if (dbData == null && item == null) {
                            return;
                        }
                        if (item == null) {
                            isCreate = true;
                            recentBean = new RecentBean();

                            // Only reached when dbData is non-null, so lastMsg is set here.
                            recentBean.sessionId = lastMsg.sessionId;
                            recentBean.venderId = lastMsg.venderId;
                            // A venderId makes this a vendor session. Otherwise a non-empty gid
                            // makes it a group, and anything else is a contact.
                            if (!TextUtils.isEmpty(recentBean.venderId)) {
                                recentBean.tPin = lastMsg.venderId;
                                recentBean.sessionType = RecentType.TYPE_VENDER;
                                ICacheContact cacheContact = ServiceLoader.get(ICacheContact.class);
                                ContactInfoBean contactInfoBean =
                                        cacheContact.getVenderInfo(lastMsg.venderId);
                                if (contactInfoBean != null) {
                                    recentBean.avatar = contactInfoBean.avatar;
                                    recentBean.name = contactInfoBean.name;
                                } else {
                                    //重新拉取信息，更新卡片
                                    IContactModel contactModel = ServiceLoader.get(IContactModel.class);
                                    ArrayList<String> arr = new ArrayList();
                                    arr.add(recentBean.venderId);
                                    contactModel.getVenderInfo(arr);
                                }

                            } else {
                                if (!TextUtils.isEmpty(lastMsg.gid)) {
                                    recentBean.sessionType = RecentType.TYPE_GROUP;
                                } else {
                                    recentBean.sessionType = RecentType.TYPE_CONTACT;
                                }
                            }

                            //若存在需要同步数据，则进行强制同步
                            onSessionState(0);
                        } else {
                            recentBean = ConvertRecentDbToUI.convertToUIBean(recentBean, item);
                        }
                    }
                    IChatUtils iChatUtils = ServiceLoader.get(IChatUtils.class);

                    DbChatMessage drawMsg = (DbChatMessage) iChatUtils.getDraftMsg(recentBean.sessionId);

                    RecentBusinessModel.updateRecent(recentBean, drawMsg, lastMsg, isCreate);
                }
            }
        });


    }

    @Override
    public void onUpdateRecentUnReadCount(final ArrayMap<String, Integer> needUpdateCountMap) {
        sFixTaskThreadForRecent.execute(new Runnable() {
            @Override
            public void run() {
                // The database is written once for the whole map after every cached bean has been
                // updated. Keys missing from the cache still reach the database update.
                if (null != needUpdateCountMap && !needUpdateCountMap.isEmpty()) {
                    Set<Map.Entry<String, Integer>> set = needUpdateCountMap.entrySet();
                    if (null != set) {
                        ICacheRecent cacheRecent = ServiceLoader.get(ICacheRecent.class);
                        for (Map.Entry entry : set) {
                            RecentBean cacheBean = cacheRecent.get((String) entry.getKey());
                            Integer count = (Integer) entry.getValue();
                            if (cacheBean != null && count != null) {
                                cacheBean.unReadCount = count.intValue();
                                cacheRecent.put(cacheBean.sessionId, cacheBean);

                            }
                        }
                        //重新更新数据库
                        RecentDao.updateRecentUnReadCount(needUpdateCountMap);
                    }
                }


            }
        });

    }


}

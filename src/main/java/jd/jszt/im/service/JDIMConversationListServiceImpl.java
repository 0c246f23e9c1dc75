/*
 * Exposes the recent-conversation list as an observable map keyed by session id, backed by the
 * ICacheRecent cache. A RecentObservable seeds itself from a cache snapshot, then applies the
 * cache's change notifications and re-emits after each handled one. getObservable initializes the
 * database for a pin, reuses or replaces the observable, and then logs in. The remaining methods
 * delegate to service-located models, and remove and mute first hand the context to
 * IRecentResultModel. formatMsg turns each conversation's stored last-message JSON into a typed
 * message bean.
 */
package jd.jszt.im.service;

import android.content.Context;
import android.text.TextUtils;

import androidx.lifecycle.Observer;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jd.jszt.chatmodel.ChatSDKWrapper;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.EmojiMsgBean;
import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.LocationMsgBean;
import jd.jszt.chatmodel.bean.SystemMsgBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.im.model.Conversation;
import jd.jszt.im.util.Observable;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcommonsdk.log.defaultimpl.LogUtils;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.recentmodel.business.IRecentResultModel;
import jd.jszt.recentmodel.cache.bean.RecentBean;
import jd.jszt.recentmodel.cache.bean.RecentBroadcastBean;
import jd.jszt.recentmodel.cache.bean.RecentOpt;
import jd.jszt.recentmodel.cache.bean.RecentWapper;
import jd.jszt.recentmodel.cache.cacheInterface.ICacheRecent;
import jd.jszt.serviceprovider.ServiceLoader;

public class JDIMConversationListServiceImpl implements JDIMConversationListService{

    /**
     * At most one observable at a time, tied to one pin. It is replaced when the pin changes and
     * set to null by destroy.
     */
    private RecentObservable recentObservable;


    @Override
    public Observable<Map<String, Conversation>> getObservable(Context context, String pin, String vender) {
        // Passing null for accessKey and secret sends this overload down the plain two-argument
        // login path.
        return getObservable(context, pin, vender, null, null);
    }


    @Override
    public int getAllUnreadCount() {
        // Taken from IChatUtils, not summed from the observable's map.
        return ServiceLoader.get(IChatUtils.class).getAllUnReadCount();
    }

    @Override
    public synchronized Observable<Map<String, Conversation>> getObservable(Context context,
                                                                            String pin,
                                                                            String vender,
                                                                            String accessKey,
                                                                            String secret) {
        // Runs before any RecentObservable is built; that constructor reads the recent cache.
        ChatSDKWrapper.initDb(context, pin);

        if (recentObservable == null) {
            recentObservable = new RecentObservable(pin);
        } else if(!recentObservable.pin.equals(pin)) {
            recentObservable.destroy();
            recentObservable = new RecentObservable(pin);
        }

        // Both accessKey and secret must be non-empty; if only one is given, the two-argument
        // login is used. Login is issued on every call, even when the observable is reused.
        if (!TextUtils.isEmpty(accessKey) && !TextUtils.isEmpty(secret)){
            ChatSDKWrapper.login(pin,vender,accessKey,secret);
        } else {
            ChatSDKWrapper.login(pin, vender);
        }

        return recentObservable;
    }

    @Override
    public synchronized void destroy() {
        if (recentObservable != null) {
            recentObservable.destroy();
            recentObservable = null;
        }
    }

    @Override
    public void markReadWithSessionId(String sessionId) {
        ServiceLoader.get(IRecentModel.class).onSetSessionRead(sessionId);
    }

    @Override
    public void markAllAsRead() {
        ServiceLoader.get(IRecentModel.class).onSetSessionAllRead();
    }

    @Override
    public boolean isSessionMute(String sessionId) {
        // Reads the cache directly, not the observable's map. An unknown session id gives null
        // here and so false.
        RecentBean item = ServiceLoader.get(ICacheRecent.class).get(sessionId);
        if (item != null) {
            return RecentOpt.isMuteMode(item.opt);
        }
        return false;
    }

    @Override
    public void remove(Context context, String pin, String customerId, String venderId) {
        // The context is set even when customerId is empty; in that case nothing is removed. The
        // session id is built from pin, customerId and venderId.
        ServiceLoader.get(IRecentResultModel.class).setContext(context);
        if (!TextUtils.isEmpty(customerId)) {
            String sessionId = CommonUtils.formatCustomerSessionId(pin, customerId, venderId);
            ServiceLoader.get(IRecentModel.class).onRemoveRecentItem(sessionId);
        }

    }

    @Override
    public void remove(Context context, String sessionId) {
        // A null or empty sessionId only sets the context and removes nothing.
        ServiceLoader.get(IRecentResultModel.class).setContext(context);
        if (!TextUtils.isEmpty(sessionId)) {
            ServiceLoader.get(IRecentModel.class).onRemoveRecentItem(sessionId);
        }
    }

    @Override
    public void mute(Context context, String sessionId, boolean mute) {
        IRecentModel imRecentModel = ServiceLoader.get(IRecentModel.class);

        // The context is handed to the result model before the state change is requested.
        IRecentResultModel recentResultModel = ServiceLoader.get(IRecentResultModel.class);
        recentResultModel.setContext(context);

        // 2: 免打扰状态
        imRecentModel.onSetSessionState(sessionId, 2, mute);
    }


    /**
     * Parses the JSON as a generic bean to read the message type, then parses the whole string
     * again as the matching subclass. If no subclass is matched, or parsing throws, it falls back
     * to the generic bean, filling in a missing receiver from the session id. Returns null only
     * when the first parse gives null.
     */
    private static BaseMsgBean formatMsg(String msgContent){
        BaseMsgBean msgBean = JsonProxy.instance().fromJson(msgContent, BaseMsgBean.class);
        if (msgBean == null) {
            return null;
        }
        BaseMsgBean msgObj = null;
        try {
            // If msgParam is null this throws, and the catch sends it to the fallback. There the
            // gid access throws again and is logged, so the bare generic bean is returned.
            int type = ChatBaseDefine.getType(msgBean.msgParam.msgType);
            if(type == 1){//文本
                msgObj = (BaseMsgBean) JsonProxy.instance().fromJson(msgContent, TextMsgBean.class);
            } else if (type == 7) {//表情
                msgObj = (BaseMsgBean) JsonProxy.instance().fromJson(msgContent, EmojiMsgBean.class);
            } else if (type == 2) {//图片
                msgObj = (BaseMsgBean) JsonProxy.instance().fromJson(msgContent, ImageMsgBean.class);
            } else if (type == 3) {//语音
                msgObj = (BaseMsgBean) JsonProxy.instance().fromJson(msgContent, VoiceMsgBean.class);
            }else if (type == 5) {//视频
                msgObj = (BaseMsgBean) JsonProxy.instance().fromJson(msgContent, VideoMsgBean.class);
            }else if (type == 4) {//文件
                msgObj = (BaseMsgBean) JsonProxy.instance().fromJson(msgContent, FileMsgBean.class);
            }else if (type == 6) {//定位
                msgObj = (BaseMsgBean) JsonProxy.instance().fromJson(msgContent, LocationMsgBean.class);
            }else if (type == 10000) {//系统消息
                msgObj = (BaseMsgBean) JsonProxy.instance().fromJson(msgContent, SystemMsgBean.class);
            }else if (type == 1012) {//模板卡片
                msgObj = (BaseMsgBean) JsonProxy.instance().fromJson(msgContent, TemplateCardBean.class);
            }
        } catch (Exception e) {
            LogUtils.e("formatMsg",e.toString());
            msgObj = null;
        }

        // Reached when the type matched no branch or subclass parsing failed.
        if (msgObj == null) {
            try {
                // The receiver fill-in runs only when gid is empty.
                if (TextUtils.isEmpty(msgBean.msgParam.gid)) {
                    // The session id is split as owner:ownerApp:other:otherApp. With
                    // "a:app1:b:app2" and MyInfo.owner() equal to "a", the target is b/app2; for
                    // any other owner it is a/app1. Fewer than four parts throws, and the catch
                    // leaves the receiver unchanged.
                    String[] sessionIdArray = msgBean.msgParam.sessionId.split(":");
                    String owner = sessionIdArray[0];
                    String ownerApp = sessionIdArray[1];
                    String other = sessionIdArray[2];
                    String otherApp = sessionIdArray[3];

                    String targetPin;
                    String targetApp;

                    if (TextUtils.equals(MyInfo.owner(), owner)) {
                        targetPin = other;
                        targetApp = otherApp;
                    } else {
                        targetPin = owner;
                        targetApp = ownerApp;
                    }

                    // Only missing values are filled; a receiver or receiverApp already present is
                    // kept.
                    if (TextUtils.isEmpty(msgBean.msgParam.receiver)) {
                        msgBean.msgParam.receiver = targetPin;
                    }
                    if (TextUtils.isEmpty(msgBean.msgParam.receiverApp)) {
                        msgBean.msgParam.receiverApp = targetApp;
                    }
                }
            } catch (Exception e) {
                LogProxy.e("formatMsg",e.toString());
            }

            // The generic bean is returned even if the fill-in above failed.
            msgObj = msgBean;
        }

        return msgObj;
    }


    /**
     * Holds the conversation map for one pin. Callers must call destroy to detach it from the
     * cache.
     */
    public static class RecentObservable extends Observable<Map<String, Conversation>> {

        /**
         * Mutated only by the constructor and the cache observer. Observers see it only through an
         * unmodifiable view.
         */
        private final Map<String, Conversation> recentMap = new HashMap<>();
        private final ICacheRecent cacheRecent;
        /**
         * Compared by getObservable to decide whether to reuse this instance.
         */
        public final String pin;

        public RecentObservable(String pin) {
            this.pin = pin;

            cacheRecent = ServiceLoader.get(ICacheRecent.class);
            // Seeds the map from the cache snapshot, keyed by the cache's own keys. Null entries
            // are skipped, and a null or empty snapshot leaves the map empty.
            Map<String, RecentBroadcastBean> map = cacheRecent.getAllWapper();
            if (map != null && !map.isEmpty()) {
                Set<String> keys = map.keySet();
                for (String key : keys) {
                    RecentBroadcastBean item = map.get(key);
                    if (item != null) {
                        Conversation recent = convert(item);
                        recentMap.put(key, recent);
                    }
                }
            }
            // Emits the seeded map, even if empty, before listening, so observers start from the
            // snapshot.
            this.updateValue();
            // This registration lasts until destroy unregisters it.
            cacheRecent.regist(cacheRecentObserver);
        }

        private void updateValue() {
            // Collections.unmodifiableMap is a view, not a copy. A value emitted earlier therefore
            // reflects later changes to recentMap.
            Map<String, Conversation> map = Collections.unmodifiableMap(recentMap);
            this.setValue(map);
        }

        private final Observer<RecentWapper> cacheRecentObserver = new Observer<RecentWapper>() {
            @Override
            public void onChanged(RecentWapper recentWapper) {
                // Null notifications are dropped without emitting.
                if (recentWapper == null) {
                    return;
                }
                // Codes other than 9, 10, 5 and 13 are ignored and emit nothing.
                switch (recentWapper.code) {
                    // 更新会话
                    case 9:
                    case 10:
                        List<RecentBroadcastBean> recentList = recentWapper.list;
                        if (recentList != null && !recentList.isEmpty()) {
                            for (RecentBroadcastBean item : recentList) {
                                Conversation recent = convert(item);
                                // put replaces any entry with the same session id, so one path
                                // covers both new and updated conversations.
                                recentMap.put(recent.getSessionId(), recent);
                            }

                        }
                        // Emits even when the list is null or empty.
                        updateValue();
                        break;
                    // 移除单个会话
                    case 5:
                        if (recentWapper.sessionId != null) {
                            recentMap.remove(recentWapper.sessionId);
                        }
                        // Emits even when sessionId is null or was not in the map.
                        updateValue();
                        break;
                    // 清空全部会话
                    case 13:
                        recentMap.clear();
                        updateValue();
                        break;
                }
            }
        };

        /**
         * The integer flags become true only when equal to 1; any other value gives false. The
         * message field may be null when formatMsg cannot parse the stored JSON.
         */
        private Conversation convert(RecentBroadcastBean item) {
            return new Conversation(
                    item.sessionId,
                    item.venderId,
                    item.avatar,
                    item.name,
                    item.timestamp,
                    item.sort_timestamp,
                    item.unReadCount,
                    item.content,
                    formatMsg(item.msg),
                    item.state,
                    item.draft == 1, item.mute == 1, item.isATMe == 1
            );
        }

        /**
         * Only unregisters from the cache. The map and the last emitted value stay as they were.
         */
        public void destroy() {
            cacheRecent.unregist(cacheRecentObserver);
        }
    }

}

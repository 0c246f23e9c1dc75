/*
 * Handles a server reply to a message-pull request and stores or applies the messages it carries.
 * onGlobalAction runs on a cached worker thread and takes one of two paths, depending on whether
 * the chat service reports a load from an open chat. The chatting path deletes the mids in
 * delMids, saves new chat messages, refreshes known ones, updates the recent session and hands a
 * sorted list of UI beans to the chat service. The login path walks the batch backwards, queues
 * unseen chat messages as incoming packets and applies revokes, collecting the smallest mid and a
 * session in a SessionInfo; it then requests the rest of a full batch of 20 and sends a read
 * check. Both paths use processRevokeReply to mark quoted copies of revoked messages as revoked,
 * in the database and in beans already listed.
 */
package jd.jszt.chatmodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.EmojiMsgBean;
import jd.jszt.chatmodel.bean.FileMsgBean;
import jd.jszt.chatmodel.bean.ImageMsgBean;
import jd.jszt.chatmodel.bean.LocationMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;
import jd.jszt.chatmodel.bean.SystemMsgBean;
import jd.jszt.chatmodel.bean.TemplateCardBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.bean.VideoMsgBean;
import jd.jszt.chatmodel.bean.VoiceMsgBean;
import jd.jszt.chatmodel.business.ChatStateUtils;
import jd.jszt.chatmodel.common.SubCommonUtils;
import jd.jszt.chatmodel.convert.beanconvert.ConvertDbToUIBean;
import jd.jszt.chatmodel.convert.packetconvertdb.ConvertPacketToDb;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.protocol.ProtocolParseUtils;
import jd.jszt.chatmodel.protocol.TcpChatMessageBase;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.chatmodel.service.IProtocolCache;
import jd.jszt.chatmodel.service.IProtocolSend;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.chatmodel.tools.SortUtils;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.core.tcp.core.UtilsIncomePacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcore.tools.CoreThreadManager;
import jd.jszt.jimcore.tools.monitor.MonitorUtils;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.recentmodel.cache.bean.RecentType;
import jd.jszt.serviceprovider.ServiceLoader;

public class TcpDownPullResult extends BaseMessage {

    private final String TAG = "TcpDownPullResult";

    public static class Body extends BaseBody {
        @Expose
        @SerializedName("startMid")
        public long startMid;

        /**
         * Each entry is serialized back to JSON and parsed again into its concrete packet type
         * before use.
         */
        @Expose
        @SerializedName("msgs")
        public ArrayList<BaseMessage> msgs;

        /**
         * Both paths delete these mids before walking msgs, but only when msgs is non-empty.
         */
        @Expose
        @SerializedName("delMids")
        public ArrayList<Integer> delMids;

        @Expose
        @SerializedName("sessionGroup")
        public int sessionGroup;

        /**
         * Session the login path sends its read check for.
         */
        @Expose
        @SerializedName("sessionId")
        public String sessionId;

        @Expose
        @SerializedName("count")
        public int count;

        @Expose
        @SerializedName("end")
        public int end;
    }

    /**
     * Accumulator for the login path: minMid starts at 0, which is read as nothing seen yet, and
     * sessionId is overwritten by each message processed, so the last one wins.
     */
    public class SessionInfo {
        public long minMid;
        public String sessionId;

        private SessionInfo() {
        }
    }


    /**
     * 获取会话，分成单聊和群聊的
     */
    private String getSessionId(BaseMessage message) {

        if (message instanceof TcpChatMessageBase) {
            TcpChatMessageBase packet = (TcpChatMessageBase) message;
            // The session id is computed and cached on the packet only when it is empty and a body
            // exists; with no body the empty value is returned as is.
            if (TextUtils.isEmpty(packet.sessionId)) {
                if (packet.body != null) {
                    // A one-to-one session id is built from the own pin and the packet; a group
                    // session uses the gid directly.
                    if (TextUtils.isEmpty(packet.gid)) {//c2c
                        packet.sessionId = SubCommonUtils.getSessionId(MyInfo.myPin(), packet);
                    } else {//group
                        packet.sessionId = packet.gid;
                    }
                }
                return packet.sessionId;
            }
            return packet.sessionId;
        }
        // Packets that are not chat message bases yield no session here.
        return null;
    }

    /**
     * Only text beans are touched: state 2 and a one-message translate request when auto-translate
     * is on and the original language is known and differs from the configured one, state 0 in
     * every other case. The cast assumes a text type always comes as a TextMsgBean.
     */
    private void messageTranslate(BaseMsgBean baseMsgBean){
        IConfig config = ServiceLoader.get(IConfig.class);
        if(CommonUtils.isTextMsg(baseMsgBean.msgParam.msgType)){
            TextMsgBean textMsgBean = (TextMsgBean) baseMsgBean;
            if(config.isCanAutoTranslate()) {
                if(TextUtils.isEmpty(textMsgBean.orgLanguage)){
                    textMsgBean.translateState = 0;
                    textMsgBean.uiTranslateState = 0;
                }else if (!TextUtils.equals(config.getLanguage(),textMsgBean.orgLanguage)) {
                    textMsgBean.translateState = 2;
                    textMsgBean.uiTranslateState = 2;
                    //发送自动翻译命令到服务端
                    ArrayList<TextMsgBean> list = new ArrayList<>();
                    list.add(textMsgBean);
                    ServiceLoader.get(IProtocolSend.class).sendChatTranslate(textMsgBean.orgLanguage,config.getLanguage(),list);
                }else{
                    textMsgBean.translateState = 0;
                    textMsgBean.uiTranslateState = 0;
                }
            }else {
                textMsgBean.translateState = 0;
                textMsgBean.uiTranslateState = 0;
            }
        }
    }

    /**
     * 解包
     */
    private BaseMessage parse(String jsonString, BaseMessage baseMessage) {
        // Can throw; every caller catches the exception and skips the message.
        return ProtocolParseUtils.pullResultParse(jsonString, baseMessage);
    }

    /*
    list 历史推送，接受过的包 也不再保存。
     */
    private DbChatMessage parseAndConvertMsg(Body body,
                                                       final ArrayList<TcpChatMessageBase> actions,
                                                       final ArrayList<BaseMsgBean> list) {

        // Holds only new messages saved in this pass; a later copy with the same id is then found
        // in the database and skipped by the check in the known-message branch.
        final HashMap<String, BaseMessage> mapTemp = new HashMap<>();//过滤 历史推送中存在重复的包的情况
        // Ends as the newly saved message with the largest mid, e.g. saves of mids 101, 105, 103
        // leave 105; stays null when nothing new is saved, so the caller skips the recent update.
        DbChatMessage result = null;
        // Ids of every chat message that parsed, duplicates included, reported to the monitor
        // after the loop.
        List<String> messageIds = new ArrayList<>();

        if(null != body.delMids && !body.delMids.isEmpty()) {
            for (int delMid : body.delMids) {
                ChatMsgDao.deleteMsgByMid(delMid);
            }
        }

        for (BaseMessage message : body.msgs) {
            // This JSON is both what parse reads and what is kept as originPacket.
            String originPacket = JsonProxy.instance().toJson(message);
            BaseMessage packet = null;
            // Non-chat messages, and chat messages that fail to parse or come without a body,
            // never reach the result list.
            if (ProtocolParseUtils.isChatMsg(message)) {
                try {
                    packet = parse(originPacket, message);
                } catch (Exception e) {
                    LogProxy.e(TAG, "TcpDownPullResult parse exception ->", e);
                    continue;
                }
                if (null == packet || null == packet.body) {
                    LogProxy.e(TAG, "TcpDownPullResult parse exception -> null == packet || null == packet.body");
                    continue;
                }
            } else {//其他的消息
                continue;
            }

            messageIds.add(message.id);
            // New ids take the full store path; known ids only get their mid, raw packet, change
            // and state handling refreshed.
            if (!ChatMsgDao.existMsg(message.id)) {
                LogProxy.d(TAG, "TcpDownPullResult parseAndConvertMsg -> db not exist id = " + message.id);
                if (null != mapTemp.get(packet.id)) {
                    continue;
                }
                mapTemp.put(packet.id, packet);

                if (packet instanceof TcpChatMessageBase) {
                    TcpChatMessageBase packetIn = (TcpChatMessageBase) packet;
                    packetIn.originPacket = originPacket;
                    if (packet.body instanceof TcpChatMessageBase.Body) {
                        // The server-side state is copied onto the packet so the revoke check
                        // below sees it.
                        packetIn.state = ((TcpChatMessageBase.Body) packet.body).state;
                    }

                    ChatStateUtils.scheduleChatDownState(packetIn);

                    // State 2 marks a revoked message. Messages in the result list that quote it
                    // get their quoted copy's state set to 2. Only the first matching entry is changed,
                    // because of the break.
                    if (packetIn.state == 2) {//被撤回
                        String msgId = processRevokeReply(packetIn.sessionId, packetIn.mid);
                        if(!TextUtils.isEmpty(msgId)){
                            for(BaseMsgBean baseMsgBean: list){
                                if(baseMsgBean.replyBean != null){
                                    if (TextUtils.equals(msgId,baseMsgBean.replyBean.msgParam.msgId)) {
                                        baseMsgBean.replyBean.msgParam.state = 2;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    if (packetIn.mDoAction) {
                        LogProxy.d(TAG, "doProcess: start action");
                        packetIn.onPreActionStart();
                        actions.add(packetIn);
                        packetIn.onPreAction();
                    }
                    DbChatMessage dbChatMessage = new ConvertPacketToDb().convertPacketToDb(packetIn);

                    if (null != dbChatMessage) {
                        // Only a successful save counts toward result and the UI list.
                        boolean isSuccess = ChatMsgDao.saveChatMsg(dbChatMessage);
                        if (isSuccess) {
                            if (result == null || result.mid < dbChatMessage.mid) {
                                result = dbChatMessage;
                            }
                            BaseMsgBean baseMsgBean = ConvertDbToUIBean.convertDbToUIBean(dbChatMessage);
                            if(null != baseMsgBean) {
                                // State 6 triggers the translate check on the bean before it is
                                // listed.
                                if (baseMsgBean.msgParam.state == 6) {
                                    messageTranslate(baseMsgBean);
                                }
                                // Inserting at index 0 reverses arrival order;
                                // processChatInChatting sorts the list afterwards.
                                list.add(0, baseMsgBean);
                            }
                        }
                    }

                } else {
                    LogProxy.e(TAG, "packet in not chat_message");
                }
            } else {//数据库中存在
                LogProxy.d(TAG, "TcpDownPullResult parseAndConvertMsg -> db  exist id = " + message.id);
                // Catches only a second copy of an id that was new and saved earlier in this same
                // pass.
                if (null != mapTemp.get(packet.id)) {
                    continue;
                }
                // The stored row takes the mid sent by the server before it is reloaded for
                // display.
                ChatMsgDao.updateMsgMid(message.id, message.mid);
                DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(message.id);
                BaseMsgBean baseMsgBean0 = ConvertDbToUIBean.convertDbToUIBean(dbChatMessage);
                if(null != baseMsgBean0) {
                    if (packet.body instanceof TcpChatMessageBase.Body) {
                        TcpChatMessageBase.Body body_temp = (TcpChatMessageBase.Body) packet.body;
                        // The raw packet is back-filled only when the stored row has none.
                        if (TextUtils.isEmpty(dbChatMessage.packet)) {
                            ChatMsgDao.updatePacket(message.id, (JsonProxy.instance().toJson(message)));
                        }
                        // The change goes into both the returned bean and the stored content JSON.
                        if (body_temp.change != null) { //可能存在修改,更新
                            baseMsgBean0.change = body_temp.change;
                            ChatMsgDao.updateMsgContent(message.id, JsonProxy.instance().toJson(baseMsgBean0));
                        }
                    }
                    MsgParamBean msgParam = baseMsgBean0.msgParam;
                    if (msgParam.state == 6) {
                        messageTranslate(baseMsgBean0);
                    } else if (msgParam.state == 2) {
                        String msgReplyId = processRevokeReply(msgParam.sessionId, msgParam.mid);
                        if (!TextUtils.isEmpty(msgReplyId)) {
                            for (BaseMsgBean baseMsgBean : list) {
                                if (baseMsgBean.replyBean != null) {
                                    if (TextUtils.equals(msgReplyId, baseMsgBean.replyBean.msgParam.msgId)) {
                                        baseMsgBean.replyBean.msgParam.state = 2;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    list.add(0, baseMsgBean0);
                }
            }
        }
        // Monitor failures are swallowed so they cannot abort the pull.
        try {
            MonitorUtils.putTrack(id, String.valueOf(timestamp), "pull", "收包：" + JsonProxy.instance().toJson(messageIds));
        } catch (Exception e) {
        }

        LogProxy.e("测试消息加载  parseAndConvertMsg  ", "result : " + list.size());
        return result;
    }

    /**
     * body->聊天消息列表
     * 查看聊天记录
     *
     * @param body 消息内容
     */
    private void processChatInChatting(Body body) {
        LogProxy.e("测试消息加载", "processChatInChatting开始");
        // With no messages the chat service still gets onHistoryResult, with size 0 and an empty
        // list.
        ArrayList<BaseMsgBean> list = new ArrayList<>();
        int size = 0;
        if (null != body.msgs && !body.msgs.isEmpty()) {
            // size is the raw batch size and can exceed the list size when messages are skipped or
            // deduplicated.
            size = body.msgs.size();
            LogProxy.e("测试消息加载", "processChatInChatting size = " + size);
            final ArrayList<TcpChatMessageBase> actions = new ArrayList<>(body.msgs.size());
            // 所有消息都存入db
            DbChatMessage dbChatMessage = parseAndConvertMsg(body, actions, list);
            // The recent session is updated only from a newly saved message; refreshes of known
            // messages do not count.
            if (dbChatMessage != null) {
                IRecentModel service = ServiceLoader.get(IRecentModel.class);
                service.updateRecentByLastMsg(dbChatMessage.sessionId, dbChatMessage);
            }
            LogProxy.e("测试消息加载", "processChatInChatting结束  TcpDownPullResult id = " + id);
        }

        // Sorting here undoes the reversed insertion order from parseAndConvertMsg.
        SortUtils.sort(list);
        IChatUtils chatService = ServiceLoader.get(IChatUtils.class);
        LogProxy.d(TAG, "  processChatInChatting  " + " size: " + size + " result: " + list.size());
        chatService.onHistoryResult(id, size, list);
    }

    /**
     * 查看首页聊聊记录，用于拉消息登录
     */
    private boolean processChatMessage(String gid, String appId, String originPacket, SessionInfo sessionInfo, BaseMessage message) {

        BaseMessage packet = null;
        try {
            packet = parse(originPacket, message);
        } catch (Exception e) {
            LogProxy.e(TAG, "TcpDownPullResult parse exception ->", e);
            return false;
        }
        // Returning false tells the caller to skip this message; neither minMid nor the session is
        // touched then.
        if (null == packet) {
            return false;
        }

        try {//extract app;
            if (TextUtils.isEmpty(gid)) {
                if (MyInfo.owner().equals(packet.from.pin)) {
                    appId = packet.to.pin;
                    if (!TextUtils.isEmpty(packet.to.app)) {
                        appId = packet.to.app;
                    }
                } else {
                    appId = packet.from.pin;
                    if (!TextUtils.isEmpty(packet.from.app)) {
                        appId = packet.from.app;
                    }
                }
            }
        } catch (Exception e) {
            LogProxy.e(TAG, "processChatMessage  exception ->", e);
        }

        packet.originPacket = originPacket;
        // Marked as pulled before it is queued or compared.
        packet.pull = true;
        // The first mid is always taken; after that only smaller ones replace it, e.g. mids 50,
        // 42, 47 leave 42.
        if (0 == sessionInfo.minMid) {
            sessionInfo.minMid = packet.mid;
        } else if (sessionInfo.minMid > packet.mid) {
            sessionInfo.minMid = packet.mid;
        }

        // Unseen messages go to the incoming-packet queue instead of being saved here; known ones
        // only get a pending change written into their stored content.
        if (!ChatMsgDao.existMsg(packet.id)) {
            UtilsIncomePacket.getInstance().putMsg(packet);
        } else {//数据库中存在
            DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(message.id);
            BaseMsgBean baseMsgBean0 = ConvertDbToUIBean.convertDbToUIBean(dbChatMessage);
            if(null != baseMsgBean0) {
                if (packet.body instanceof TcpChatMessageBase.Body) {
                    TcpChatMessageBase.Body body_temp = (TcpChatMessageBase.Body) packet.body;
                    if (body_temp.change != null) { //可能存在修改,更新
                        baseMsgBean0.change = body_temp.change;
                        ChatMsgDao.updateMsgContent(message.id, JsonProxy.instance().toJson(baseMsgBean0));
                    }
                }
            }
        }

        // Set on every successful message, so the last one processed decides the session used for
        // the follow-up pull.
        sessionInfo.sessionId = getSessionId(packet);
        return true;
    }

    /**
     * 登录拉消息
     * 查看首页聊聊记录
     *
     * @param body 消息内容
     */
    private void processHistoryByAuth(Body body) {
        LogProxy.e("测试消息加载", "processHistoryByAuth开始");
        // With an empty batch nothing runs, not even the delMids deletion or the read check.
        if (null != body.msgs && !body.msgs.isEmpty()) {
            SessionInfo sessionInfo = new SessionInfo();
            //只要做掉delMids
            if(null != body.delMids && !body.delMids.isEmpty()){
                for (int delMid : body.delMids) {
                    ChatMsgDao.deleteMsgByMid(delMid);
                }
            }
            List<String> messageIds = new ArrayList<>();
            // Walking from the last entry to the first means the session left in sessionInfo comes
            // from the lowest-index message that set one.
            for (int i = body.msgs.size() - 1; i >= 0; i--) {
                BaseMessage message = body.msgs.get(i);
                if (null != message) {
                    messageIds.add(message.id);
                }
                String originPacket = JsonProxy.instance().toJson(message);
                if (ProtocolParseUtils.isChatMsg(message)) {
                    if (!processChatMessage("", "", originPacket, sessionInfo, message)) {
                        continue;
                    }
                } else if (TextUtils.equals(message.type, "revoke_message")) {//撤回的消息
                    processRevokeMsg(originPacket, sessionInfo, message);
                }
            }
            try {
                MonitorUtils.putTrack(id, String.valueOf(timestamp), "pull","收包：" + JsonProxy.instance().toJson(messageIds));
            } catch (Exception e) {
            }
            // Called after the loop so minMid, the session and the gid that processRevokeMsg may
            // have set are final.
            pullLeftMsg(body, sessionInfo.sessionId, sessionInfo.minMid);

            IProtocolSend protocolSendService = ServiceLoader.get(IProtocolSend.class);

            if(!TextUtils.isEmpty("") && !TextUtils.isEmpty(body.sessionId))
                protocolSendService.sendCheckRead(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(),"","",null, body.sessionId);
            else
            if (!TextUtils.isEmpty("")){
                protocolSendService.sendCheckRead(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(),"","",null, body.sessionId);
            } else {
                // The read check names the pulled session in both trailing arguments.
                protocolSendService.sendCheckRead(CommonUtils.createMsgId(), MyInfo.aid(), MyInfo.owner(), MyInfo.appId(),null,null,body.sessionId, body.sessionId);
            }
        }
        LogProxy.e("测试消息加载", "processHistoryByAuth结束  TcpDownPullResult id = " + id);
    }

    /**
     * 根据sessionId和mid查找被回复的消息，并且更新该消息所带的被回复的信息
     * @param sessionId 会话id
     * @param mid 被撤回消息的mid
     */
    private String  processRevokeReply(String sessionId, long mid){
        // Finds stored messages in the session that quote the message with this mid, decodes each
        // quoted copy into its concrete bean and marks it state 2 in the database if it is not
        // already. Returns the id of the last quoted copy changed, or null when none changed, so
        // callers can patch the matching bean in memory.
        ArrayList<DbChatMessage> listDb = ChatMsgDao.getMsgReply(sessionId, mid);
        BaseMsgBean baseMsgBean = null;
        String msgId = null;
        if(listDb != null && !listDb.isEmpty()){
            for ( DbChatMessage dbMsg : listDb){
                if(dbMsg != null){
                    if(!TextUtils.isEmpty(dbMsg.replyBean)){
                        try {
                            BaseMsgBean baseMsgBeanTemp = JsonProxy.instance().fromJson(dbMsg.replyBean, BaseMsgBean.class);
                            // The first decode only reads msgParam to learn the type; the second
                            // gives the concrete subclass so its own fields survive when the bean
                            // is written back.
                            int dbType = ChatBaseDefine.getType(baseMsgBeanTemp.msgParam.msgType);
                            if (dbType == 1) {
                                baseMsgBean = (BaseMsgBean) JsonProxy.instance().fromJson(dbMsg.replyBean, TextMsgBean.class);
                            } else if (dbType == 7) {
                                baseMsgBean = (BaseMsgBean) JsonProxy.instance().fromJson(dbMsg.replyBean, EmojiMsgBean.class);
                            } else if (dbType == 2) {
                                baseMsgBean = (BaseMsgBean) JsonProxy.instance().fromJson(dbMsg.replyBean, ImageMsgBean.class);
                            } else if (dbType == 3) {
                                baseMsgBean = (BaseMsgBean) JsonProxy.instance().fromJson(dbMsg.replyBean, VoiceMsgBean.class);
                            } else if (dbType == 5) {
                                baseMsgBean = (BaseMsgBean) JsonProxy.instance().fromJson(dbMsg.replyBean, VideoMsgBean.class);
                            } else if (dbType == 4) {
                                baseMsgBean = (BaseMsgBean) JsonProxy.instance().fromJson(dbMsg.replyBean, FileMsgBean.class);
                            } else if (dbType == 6) {
                                baseMsgBean = (BaseMsgBean) JsonProxy.instance().fromJson(dbMsg.replyBean, LocationMsgBean.class);
                            } else if (dbType == 10000) {
                                baseMsgBean = (BaseMsgBean) JsonProxy.instance().fromJson(dbMsg.replyBean, SystemMsgBean.class);
                            } else if (dbType == 1012) {
                                baseMsgBean = (BaseMsgBean) JsonProxy.instance().fromJson(dbMsg.replyBean, TemplateCardBean.class);
                            }

                            // Copies already in state 2 are left alone and do not set msgId.
                            if(baseMsgBean.msgParam.state != 2){
                                baseMsgBean.msgParam.state = 2;
                                ChatMsgDao.updateMsgReply(dbMsg.sessionId, dbMsg.msgId, JsonProxy.instance().toJson(baseMsgBean), 0);
                                msgId = baseMsgBean.msgParam.msgId;
                            }

                        }catch (Exception e){
                            // A bad quoted JSON is logged and the remaining rows are still
                            // processed.
                            LogProxy.e("TcpDownPullResult processRevokeReply", e.toString());
                        }
                    }
                }
            }

        }
        return msgId;
    }

    /**
     * 等待状态为1的消息任务，单轮检查超过5分钟则不再等待，最后清空任务列表
     */
    private void processWaitMsg(final ArrayList<TcpChatMessageBase> actions) {

        // Re-scans actions each round while the first action found in state 1 is seen within five
        // minutes of that round's start, then empties the list.
        boolean isWaiting;
        do {
            // time is read again at the start of every round.
            long time = System.currentTimeMillis();
            isWaiting = false;
            for (TcpChatMessageBase packet_temp : actions) {
                if (packet_temp.mActionState != 1) {
                    continue;
                }
                if (System.currentTimeMillis() - time <= 5 * 60 * 1000) {
                    isWaiting = true;
                }
                break;
            }
        } while (isWaiting);
        actions.clear();
    }


    /**
     * 拉取剩余消息
     *
     * @param body 消息内容
     */
    private void pullLeftMsg(final Body body, String sessionId, long minMid) {
        int count = body.msgs.size();
        // Only a batch of exactly 20 counts as full; the cached pull count is then reduced by it.
        // Example: cached 55 leaves 35, which is stored while 20 are requested; the next full
        // batch leaves 15, the entry is removed and 15 requested; a cached 10 goes negative, so
        // the entry is removed and nothing is sent.
        if (count == 20) {
            IProtocolCache protocolCache = ServiceLoader.get(IProtocolCache.class);
            int msgCount = protocolCache.getPullCount(sessionId);
            // A cached count of 0 or less requests nothing.
            if (msgCount > 0) {
                msgCount = msgCount - count;
                if (msgCount > 20) {
                    protocolCache.putPullCount(sessionId, msgCount);
                    msgCount = 20;
                } else {
                    protocolCache.removePullCount(sessionId);
                }
                if (msgCount > 0) {
                    // gid is this packet's field, which processRevokeMsg may have set earlier in
                    // the same pass; minMid is the smallest mid seen in the batch.
                    ServiceLoader.get(IProtocolSend.class).sendMsgPull(gid, sessionId, minMid, null, msgCount);
                }
            }

        }
    }

    /**
     * Applies a revoke from the login batch: updates minMid by the same rule as chat messages,
     * records the session, sets gid to the session id for group sessions and to null otherwise,
     * then runs the revoke's own action. Any exception drops the revoke silently.
     */
    private void processRevokeMsg(String originPacket, SessionInfo sessionInfo, BaseMessage message){
        try {
            TcpDownMsgRevoke revokeMsg = new TcpDownMsgRevoke();
            revokeMsg.parse(originPacket, message, TcpDownMsgRevoke.class);
            if (0 == sessionInfo.minMid) {
                sessionInfo.minMid = revokeMsg.mid;
            } else if (sessionInfo.minMid > revokeMsg.mid) {
                sessionInfo.minMid = revokeMsg.mid;
            }
            if(revokeMsg.body instanceof TcpDownMsgRevoke.Body){
                TcpDownMsgRevoke.Body body = (TcpDownMsgRevoke.Body)revokeMsg.body;
                sessionInfo.sessionId = body.sessionId;
                gid = body.sessionType == RecentType.TYPE_GROUP ? body.sessionId : null;
            }
            revokeMsg.onAction(null);
        } catch (Exception e) {
        }

    }

    /**
     * 拉消息，触发action
     */
    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> map) {
        // The work runs on the cached pool, not on the calling thread.
        CoreThreadManager.executeOnCache(new Runnable() {
            @Override
            public void run() {
                if (body instanceof Body) {
                    final Body body_temp = (Body) body;
                    IChatUtils chatService = ServiceLoader.get(IChatUtils.class);
                    boolean isFromChatting = chatService.isLoadFromChat();
                    // The timeout for this request id is cleared before either path runs.
                    chatService.onRemoveHistoryTimeout(id);

                    if (isFromChatting) {
                        //查看记录
                        processChatInChatting(body_temp);
                    } else {
                        //查看首页聊聊记录
                        processHistoryByAuth(body_temp);
                    }
                }

            }
        });

    }

    /**
     * 处理刚收到任包的消息
     */
    @Override
    public void doProcess() {
        // Only packets with an id are queued.
        if (!TextUtils.isEmpty(id)) {
            UtilsIncomePacket.getInstance().putMsg(this);
        }
    }

}

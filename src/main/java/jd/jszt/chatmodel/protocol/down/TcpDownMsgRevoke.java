/*
 * Handles a downlink revoke of one message, identified by its uuid. doProcess queues the packet
 * with UtilsIncomePacket and sends a receipt. onAction then does the work. It either stores a
 * placeholder row for an unknown message or updates the existing row, deleting a revoked image's
 * cached files. It then rewrites the quoted copy in any replies and pushes state 2 with the tip
 * text to the chat UI. If the stored state was 6 and the session is not open, it raises a
 * notification. Finally it passes the row with state 2 to the recent-session model.
 */
package jd.jszt.chatmodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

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
import jd.jszt.chatmodel.common.SubCommonUtils;
import jd.jszt.chatmodel.convert.beanconvert.ConvertDbToUIBean;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.define.ChatBaseDefine;
import jd.jszt.chatmodel.notify.INotify;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.chatmodel.service.IChatUtils;
import jd.jszt.chatmodel.service.IProtocolSend;
import jd.jszt.chatmodel.tools.CommonUtils;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.log.LogProxy;
import jd.jszt.jimcore.core.tcp.core.UtilsIncomePacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimtraffic.updownload.download.DownloadManager;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.serviceprovider.ServiceLoader;

/**
 *
 * 撤回消息
 * 消息唯一id通过uuid
 */

public class TcpDownMsgRevoke extends BaseMessage{
    public TcpDownMsgRevoke(){
        mChannel = 1;
    }

    @Override
    public void doProcess() {
        // The packet is queued before the receipt is attempted. A missing IProtocolSend skips the
        // receipt, and any exception from it is swallowed, so queuing happens either way.
        UtilsIncomePacket.getInstance().putMsg(this);
        //返回收到命令
        IProtocolSend iProtocolSend = ServiceLoader.get(IProtocolSend.class);
        if(null!=iProtocolSend){
            try{
                // The receipt echoes the sender's pin and app plus the packet's gid and mid.
                iProtocolSend.sendMsgReceive(from.pin,from.app,gid,mid);
            }catch (Exception e){
            }
        }
    }

    @Override
    public void onAction(ConcurrentHashMap<String, Object> extendInfo) {
        // Only a body deserialized as Body is handled; any other body is silently ignored.
        Object bodyItem = body;
        if(bodyItem instanceof Body){
            Body revokeBody = (Body) bodyItem;
            // The revoke's uuid is used as the local msgId for the lookup.
            DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(revokeBody.uuid);
            //本地没有这条消息 重新添加一条消息
            if(null==dbChatMessage){
                // The placeholder returned here is used by every later step, so dbChatMessage is
                // non-null from this point on.
                dbChatMessage = saveRevokeToDb(revokeBody);
            }else{
                //更新消息为撤回
                updateRevokeByExist(dbChatMessage, revokeBody);
            }

            //处理消息的后续回复
            String targetId = processReply(revokeBody.sessionId, revokeBody.mid);

            //撤回消息
            IChatModelManager chatModelManager = ServiceLoader.get(IChatModelManager.class);
            // The tip is resolved from the sender stored on the row and the two tip strings in the
            // body.
            String content = resolveRevokeTips(dbChatMessage, revokeBody);
            // buildRevokeUiBean re-reads the row just saved or updated, so the bean reflects the
            // database; it may return null.
            BaseMsgBean baseMsgBean = buildRevokeUiBean(revokeBody.uuid, content);
            // The revoke is reported with state 2, the tip text and targetId. targetId is the
            // msgId from the last reply rewritten by processReply, or null when no reply matched.
            chatModelManager.onRefreshMsgState(dbChatMessage.sessionId, dbChatMessage.msgId,
                    dbChatMessage.mid,
                    2,
                    content, targetId, baseMsgBean);
            //如果UI不能显示，在notify进行显示处理
            boolean isChatBoxShow = chatModelManager.isChatting(dbChatMessage.sessionId);
            //刷新撤回消息状态
            ServiceLoader.get(IChatUtils.class).onMsgRevoke(dbChatMessage.msgId);
            // state still holds the value loaded before the revoke, because updateRevokeByExist
            // leaves the object untouched. A new placeholder has state 2 and never matches 6.
            if (dbChatMessage.state == 6 && !isChatBoxShow){
                //显示通知栏
                INotify notify = ServiceLoader.get(INotify.class);
                // Falls back to converting the in-memory row when no UI bean could be built from
                // the database.
                if(null == baseMsgBean){
                    baseMsgBean = ConvertDbToUIBean.convertDbToUIBean(dbChatMessage);
                }
                if (null != baseMsgBean) {
                    if (null != baseMsgBean.msgParam) {
                        baseMsgBean.msgParam.state = 2;
                    }
                    baseMsgBean.tips = content;
                    notify.notify(baseMsgBean);
                }
            }
            //更新最后一条消息为撤回状态
            IRecentModel recentModel = ServiceLoader.get(IRecentModel.class);
            // Only the in-memory copy is set to 2, so that the recent-session entry is updated
            // with the revoked state.
            dbChatMessage.state = 2;
            recentModel.updateRecentByLastMsg(dbChatMessage.sessionId, dbChatMessage);
        }
    }

    /**
     * Null-tolerant wrapper: a null row yields null sender fields and a null body yields null
     * tips, and CommonUtils.resolveRevokeTips chooses the final text from what remains.
     */
    private String resolveRevokeTips(DbChatMessage dbChatMessage, Body revokeBody) {
        String sender = null == dbChatMessage ? null : dbChatMessage.sender;
        String senderApp = null == dbChatMessage ? null : dbChatMessage.senderApp;
        String senderTips = null == revokeBody ? null : revokeBody.senderTips;
        String receiverTips = null == revokeBody ? null : revokeBody.receiveTips;
        return CommonUtils.resolveRevokeTips(sender, senderApp, senderTips, receiverTips);
    }

    /**
     * 如果本地不存在这条消息 保存到db 并且刷新显示调用消息
     */
    private DbChatMessage saveRevokeToDb(Body revokeBody) {
        //如果本地没有这条消息的记录
        DbChatMessage dbChatMessage = new DbChatMessage();
        // Without a from on the packet, sender and senderApp stay null, which also reaches
        // resolveRevokeTips.
        if(null!=this.from){
            dbChatMessage.sender = this.from.pin;
            dbChatMessage.senderApp = this.from.app;
        }
        // msgType 10 and state 2 are the same values buildRevokeUiBean writes onto the UI bean.
        dbChatMessage.msgType = 10;
        dbChatMessage.msgId = revokeBody.uuid;
        dbChatMessage.mid = revokeBody.mid;
        dbChatMessage.venderId = revokeBody.venderId;
        dbChatMessage.state = 2;
        dbChatMessage.timestamp = this.timestamp;
        // An empty sid falls back to a session id derived from venderId.
        if(TextUtils.isEmpty(revokeBody.sessionId)){
            dbChatMessage.sessionId = SubCommonUtils.getSessionId(revokeBody.venderId);
        }else{
            dbChatMessage.sessionId = revokeBody.sessionId;
        }
        TextMsgBean textMsgBean = new TextMsgBean();
        textMsgBean.tips = resolveRevokeTips(dbChatMessage, revokeBody);
        // The stored message body is a TextMsgBean JSON whose content is the literal revoke and
        // whose tips hold the resolved text.
        textMsgBean.content = "revoke";
        dbChatMessage.msg = JsonProxy.instance().toJson(textMsgBean);
        //存入数据库
        ChatMsgDao.saveChatMsg(dbChatMessage);
        //刷新显示组件
        IChatModelManager chatModelManager = ServiceLoader.get(IChatModelManager.class);
        // The new row is pushed to the UI only while its session is being shown; otherwise it is
        // only stored.
        boolean isChatShow = chatModelManager.isChatting(dbChatMessage.sessionId);
        //如果在显示界面  则刷新到显示界面
        if(isChatShow) {
            BaseMsgBean uiBaseMsgBean = ConvertDbToUIBean.convertDbToUIBean(dbChatMessage);
            chatModelManager.sendReceiveMsgToUI(dbChatMessage.sessionId, uiBaseMsgBean);
        }
        return dbChatMessage;
    }


    /**
     * 根据id更新消息
     */
    private void updateRevokeByExist(DbChatMessage dbChatMessage,Body revokeBody) {
        // The database row gets the packet timestamp and the tip text.
        ChatMsgDao.updateMsgRevoke(dbChatMessage.msgId, timestamp, resolveRevokeTips(dbChatMessage, revokeBody));
        // Only image messages have local files to clean up.
        if(CommonUtils.isImgMsg(dbChatMessage.msgType)){
            ImageMsgBean imageMsgBean = JsonProxy.instance().
                    fromJson(dbChatMessage.msg,ImageMsgBean.class);
            if(null!=imageMsgBean){
                if(!TextUtils.isEmpty(imageMsgBean.imgPath)){
                    File imgFile = new File(imageMsgBean.imgPath);
                    try{
                        // Each deletion swallows its own exception, so a failure on the full image
                        // does not stop the thumbnail deletion.
                        if(imgFile.exists())
                            imgFile.delete();
                    }catch (Exception e){}
                }
                if(!TextUtils.isEmpty(imageMsgBean.thumbPath)){
                    File thumbFile = new File(imageMsgBean.thumbPath);
                    try{
                        if(thumbFile.exists())
                            thumbFile.delete();
                    }catch (Exception e){}
                }
                //删除下载列表中的task
                try {
                    // Pending image and thumbnail download tasks are cancelled by msgId, so a
                    // download still running does not recreate the deleted files.
                    DownloadManager.getInstance().cancel("image", dbChatMessage.msgId);
                    DownloadManager.getInstance().cancel("thumbnail", dbChatMessage.msgId);
                } catch (Exception ignored) {}
            }
        }
    }


    /**
     * Looks up local messages in the session that reply to the revoked mid and rewrites the quoted
     * copy in each with state 2. Returns the quoted msgId from the last entry processed, or null
     * when there are none.
     */
    private String processReply(String sessionId,long mid){
        String targetId = null;

        ArrayList<DbChatMessage> msgReplyList = ChatMsgDao.getMsgReply(sessionId, mid);
        if (null != msgReplyList && !msgReplyList.isEmpty()) {
            BaseMsgBean baseMsgBean = null;
            for (DbChatMessage chatMessage : msgReplyList) {
                if (null != chatMessage && !TextUtils.isEmpty(chatMessage.replyBean)) {
                    try {
                        // replyBean is parsed once as BaseMsgBean only to read msgParam.msgType.
                        // It is then parsed again into the concrete subclass, so type-specific
                        // fields survive when it is written back.
                        BaseMsgBean baseMsg = JsonProxy.instance().fromJson(chatMessage.replyBean, BaseMsgBean.class);
                        int msgType = ChatBaseDefine.getType(baseMsg.msgParam.msgType);
                        if (msgType == 1) {
                            baseMsgBean = JsonProxy.instance().fromJson(chatMessage.replyBean, TextMsgBean.class);
                        } else if (msgType == 7) {
                            baseMsgBean = JsonProxy.instance().fromJson(chatMessage.replyBean, EmojiMsgBean.class);
                        } else if (msgType == 2) {
                            baseMsgBean = JsonProxy.instance().fromJson(chatMessage.replyBean, ImageMsgBean.class);
                        } else if (msgType == 3) {
                            baseMsgBean = JsonProxy.instance().fromJson(chatMessage.replyBean, VoiceMsgBean.class);
                        } else if (msgType == 5) {
                            baseMsgBean = JsonProxy.instance().fromJson(chatMessage.replyBean, VideoMsgBean.class);
                        } else if (msgType == 4) {
                            baseMsgBean = JsonProxy.instance().fromJson(chatMessage.replyBean, FileMsgBean.class);
                        } else if (msgType == 6) {
                            baseMsgBean = JsonProxy.instance().fromJson(chatMessage.replyBean, LocationMsgBean.class);
                        } else if (msgType == 10000) {
                            baseMsgBean = JsonProxy.instance().fromJson(chatMessage.replyBean, SystemMsgBean.class);
                        } else if (msgType == 1012) {
                            baseMsgBean = JsonProxy.instance().fromJson(chatMessage.replyBean, TemplateCardBean.class);
                        }
                        // If no branch above matched, baseMsgBean keeps the bean from an earlier
                        // entry or stays null.
                        baseMsgBean.msgParam.state = 2;
                        ChatMsgDao.updateMsgReply(chatMessage.sessionId, chatMessage.msgId,
                                JsonProxy.instance().toJson(baseMsgBean), 0);
                        targetId = baseMsgBean.msgParam.msgId;
                    } catch (Exception e) {
                        LogProxy.e("TcpDownMsgRevoke processReply", e.toString());
                    }
                }
            }
        }

        return targetId;
    }



    /**
     * 构建撤回后用于UI显示的消息
     */
    private BaseMsgBean buildRevokeUiBean(String msgId,String message){
        // Returns null when the row is missing, conversion yields null or anything throws.
        // Otherwise it returns the converted bean with state 2, msgType 10 and the given tip text.
        BaseMsgBean baseMsgBean = null;
        try{
            DbChatMessage targetChatMsg = ChatMsgDao.getMsgByMsgId(msgId);
            if(null==targetChatMsg){
                return null;
            }
            baseMsgBean = ConvertDbToUIBean.convertDbToUIBean(targetChatMsg);
            if(null==baseMsgBean){
                return null;
            }
            if(null!=baseMsgBean.msgParam){
                baseMsgBean.msgParam.state = 2;
                baseMsgBean.msgParam.msgType = 10;
            }
            baseMsgBean.tips = message;
        }catch (Exception e){
            LogProxy.e("TcpDownMsgRevoke buildRevokeUiBean",e.toString());
            baseMsgBean = null;
        }
        return baseMsgBean;
    }

    /**
     * JSON body of a revoke. uuid finds the local row and mid finds its replies. sid, or venderId
     * when sid is empty, gives the session for a new placeholder. senderTips and receiveTips feed
     * resolveRevokeTips.
     */
    public static class Body  extends BaseBody {
        @Expose
        @SerializedName("mid")
        public long mid;
        @Expose
        @SerializedName("uuid")
        public String uuid;
        @Expose
        @SerializedName("sid")
        public String sessionId;
        @Expose
        @SerializedName("sessionType")
        public int sessionType;
        @Expose
        @SerializedName("venderId")
        public String venderId;
        @Expose
        @SerializedName("deviceCode")
        public String deviceCode;
        @Expose
        @SerializedName("senderTips")
        public String senderTips;
        @Expose
        @SerializedName("receiveTips")
        public String receiveTips;
    }
}

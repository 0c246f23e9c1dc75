/*
 * Handles a downstream result saying a message was read. doProcess queues any packet with a
 * non-empty id on the UtilsIncomePacket instance, and onGlobalAction picks one of two paths based
 * on the sender. If the sender's pin and app both match the current user and app id, every message
 * in the session is marked read and the session's recent unread count is set to zero. Otherwise,
 * and only when the read switch in the core net config is on, the one message named by sessionId
 * and mid gets its read state updated in the database, the chat UI and the recent list.
 */
package jd.jszt.chatmodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcore.core.tcp.core.UtilsIncomePacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.serviceprovider.ServiceLoader;

public class TcpDownCheckReadResult extends BaseMessage {
    public static class Body extends BaseBody {
        private static final long serialVersionUID = 1L;

        @Expose
        @SerializedName("venderId")
        public String venderId;//供应商ID

        @Expose
        @SerializedName("sessionId")
        public String sessionId;//会话ID

        @Expose
        @SerializedName("mid")
        public long mid;//消息全局ID

        @Expose
        @SerializedName("ext")
        public String ext;//扩展字段

    }

    @Override
    public void doProcess() {
        // A packet with an empty id is not queued by this method.
        if(!TextUtils.isEmpty(this.id)) {
            UtilsIncomePacket.getInstance().putMsg(this);
        }
    }

    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> params) {
        // The switch is read first but only gates the else branch, so a result sent from the
        // user's own other client is applied even when the switch is off.
        boolean isOpenRead = JIMServiceCoreRegistry.getCoreNetConfig().isReadOpen();
        if (TextUtils.equals(this.from.pin, MyInfo.owner())&&TextUtils.equals(this.from.app,MyInfo.appId())) {
            if (this.body instanceof TcpDownCheckReadResult.Body) {
                TcpDownCheckReadResult.Body body = (TcpDownCheckReadResult.Body) this.body;
                //此消息是当前用户在其他端，发送的请求，检测是否已读某条消息，将数据库以及UI刷新成已读
                ChatMsgDao.updateAllChatRead(body.sessionId);

                ServiceLoader.get(IRecentModel.class).onUpdateRecentUnReadCount(body.sessionId,0);
            }
        } else if (isOpenRead) {
            if (this.body instanceof TcpDownCheckReadResult.Body) {
                TcpDownCheckReadResult.Body body = (TcpDownCheckReadResult.Body) this.body;
                //更新数据库记录
                ChatMsgDao.updateMsgReadState(body.sessionId, body.mid);
                ServiceLoader.get(IChatModelManager.class).onRefreshMsgReadState(body.sessionId, body.mid,2);
                //通知会话界面
                IRecentModel recentModel = ServiceLoader.get(IRecentModel.class);
                if (recentModel != null) {
                    recentModel.onUpdateRecentMsgReadState(body.sessionId,body.mid,2);
                }

            }
        }
    }
}

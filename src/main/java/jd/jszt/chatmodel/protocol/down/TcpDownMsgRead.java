/*
 * Handles read receipts whose body is either a single object or a list of objects. doProcess
 * queues packets that have an id. parse copies the header from an already-parsed message and
 * decodes the body again by round-tripping it through JSON. onGlobalAction reads the read switch
 * and dispatches on the body's shape. In both shapes, a receipt from the current user's own pin
 * and app marks the whole session read and sets its recent unread count to zero. A receipt from
 * anyone else updates per-message read state only when the switch is on.
 */
package jd.jszt.chatmodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.cservice.JIMServiceCoreRegistry;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcommonsdk.json.defaultimpl.JsonTypeToken;
import jd.jszt.jimcore.core.tcp.core.UtilsIncomePacket;
import jd.jszt.jimcore.tcp.messageType.MessageType;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.jimcorewrapper.core.userInfo.MyInfo;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.serviceprovider.ServiceLoader;

public class TcpDownMsgRead extends BaseMessage {
    public static class Body extends BaseBody {
        @Expose
        @SerializedName("sessionId")
        public String sessionId;//会话ID

        @Expose
        @SerializedName("id")
        public String msgId;

        @Expose
        @SerializedName("mid")
        public long mid;//消息全局ID

    }

    @Override
    public void doProcess() {
        if(!TextUtils.isEmpty(this.id)) {
            UtilsIncomePacket.getInstance().putMsg(this);
        }
    }

    @Override
    public BaseMessage parse(String content, BaseMessage baseMessage, Class itemType) {
        if (baseMessage != null) {
            id = baseMessage.id;
            aid = baseMessage.aid;
            from = baseMessage.from;
            to = baseMessage.to;
            type = baseMessage.type;
            ver = baseMessage.ver;
            len = baseMessage.len;
            timestamp = baseMessage.timestamp;
            mid = baseMessage.mid;
            gid = baseMessage.gid;
            lang = baseMessage.lang;
            // If the source body is null or its type is empty, only the header is copied and body
            // keeps this instance's current value.
            if (baseMessage.body != null && !TextUtils.isEmpty(baseMessage.type)) {
                Class _bodyClass = null;
                _bodyClass = MessageType.tcpDownProtocolTypeBodyClasses.get(baseMessage.type);
                // A type with no registered body class keeps the raw body object as it is.
                if(_bodyClass!=null) {
                    String bodyContent = JsonProxy.instance().toJson(baseMessage.body);
                    if (!TextUtils.isEmpty(bodyContent)) {
                        // A list body is decoded as an ArrayList of this class's Body regardless
                        // of which class is registered. The cast in doMsgReadArray depends on
                        // this.
                        if(baseMessage.body instanceof ArrayList){
                            body = JsonProxy.instance().fromJson(bodyContent, new JsonTypeToken<ArrayList<Body>>(){}.getType());
                        }else {
                            body = JsonProxy.instance().fromJson(bodyContent, _bodyClass);
                        }
                    }
                }else {
                    body = baseMessage.body;
                }
            }
        }
        return this;
    }

    private void doMsgRead(boolean isOpenRead) {
        if (TextUtils.equals(this.from.pin, MyInfo.owner())&&TextUtils.equals(this.from.app,MyInfo.appId())) {
            if (this.body instanceof TcpDownMsgRead.Body) {
                //此消息是当前用户在其他端，发送的请求，检测是否已读某条消息，将数据库以及UI刷新成已读
                TcpDownMsgRead.Body body = (TcpDownMsgRead.Body) this.body;

                ChatMsgDao.updateAllChatRead(body.sessionId);

                ServiceLoader.get(IRecentModel.class).onUpdateRecentUnReadCount(body.sessionId,0);
            }
        } else {
            if (this.body instanceof TcpDownMsgRead.Body) {
                TcpDownMsgRead.Body body = (TcpDownMsgRead.Body) this.body;
                // Receipts from other users change nothing while the switch is off.
                if (isOpenRead) {
                    //更新数据库记录
                    ChatMsgDao.updateMsgReadState(body.sessionId, body.mid);
                    ServiceLoader.get(IChatModelManager.class).onRefreshMsgReadState(body.sessionId, body.mid,2);
                    //通知会话界面
                    IRecentModel recentModel = ServiceLoader.get(IRecentModel.class);
                    if (recentModel != null) {
                        recentModel.onUpdateRecentMsgReadState(body.sessionId, body.mid,2);
                    }

                }
            }
        }
    }

    /**
     * Handles a list body. For the user's own receipts only the first element's session is used,
     * because the whole session is marked read at once. For example, three bodies for session S
     * lead to a single updateAllChatRead(S) call.
     */
    private void doMsgReadArray(boolean isOpenRead) {
        ArrayList<TcpDownMsgRead.Body> bodys = (ArrayList<TcpDownMsgRead.Body>) this.body;

        if(TextUtils.equals(this.from.pin,MyInfo.owner())&&TextUtils.equals(this.from.app,MyInfo.appId())){
             if(bodys!=null&&!bodys.isEmpty()){
                 TcpDownMsgRead.Body body = bodys.get(0);
                 ChatMsgDao.updateAllChatRead(body.sessionId);

                 ServiceLoader.get(IRecentModel.class).onUpdateRecentUnReadCount(body.sessionId,0);
             }
        }else {
            //遍历数组
            for (TcpDownMsgRead.Body data : bodys) {
                if (isOpenRead) {
                    //更新数据库记录
                    ChatMsgDao.updateMsgReadState(data.sessionId, data.mid);

                    ServiceLoader.get(IChatModelManager.class).onRefreshMsgReadState(data.sessionId, data.mid,2);
                    //通知会话界面
                    IRecentModel recentModel = ServiceLoader.get(IRecentModel.class);
                    if (recentModel != null) {
                        recentModel.onUpdateRecentMsgReadState(data.sessionId, data.mid,2);
                    }
                }
            }
        }
    }

    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> params) {

        // The switch is read once here and passed down, so both handlers see the same value for
        // the whole packet.
        boolean isOpenRead = JIMServiceCoreRegistry.getCoreNetConfig().isReadOpen();

        if(this.body instanceof ArrayList){
            doMsgReadArray(isOpenRead);
        }else {
            doMsgRead(isOpenRead);
        }

    }
}

/*
 * Handles a downstream event packet whose body names a session, an event type, a message uuid and
 * a map of changes. doProcess passes the raw originPacket of any packet with an id to the
 * registered message-event listener, if there is one. onGlobalAction acts only on "message_change"
 * events that have both a change map and a uuid. It loads the stored message, converts it to a UI
 * bean, attaches the change map and writes the re-serialized bean back as the message content. It
 * then notifies the chat model and, if present, the recent model.
 */
package jd.jszt.chatmodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.HashMap;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.convert.beanconvert.ConvertDbToUIBean;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.cservice.JIMServiceBusinessRegistry;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.recentmodel.business.IRecentModel;
import jd.jszt.serviceprovider.ServiceLoader;

public class TcpDownEventMessage extends BaseMessage {
    public static final String TAG = "TcpDownEventMessage";

    public static class Body extends BaseBody {
        @Expose
        @SerializedName("sid")
        public String sessionId;//会话全局ID

        @Expose
        @SerializedName("type")
        public String type;//事件类型,比如：message_change

        @Expose
        @SerializedName("subType")
        public String subType;//事件子类型

        @Expose
        @SerializedName("uuid")
        public String uuid;//全局ID

        @Expose
        @SerializedName("data")
        public HashMap<String, Object> data;//附加数据

        @Expose
        @SerializedName("change")
        public HashMap<String, Object> change;//变更数据

    }


    public static final String TYPE_AVATAR = "avatar";//头像更新

    @Override
    public void doProcess() {
        if(!TextUtils.isEmpty(this.id)) {
            // Without a registered listener this method forwards the packet nowhere.
            if(JIMServiceBusinessRegistry.getMsgEvent()!=null) {
                JIMServiceBusinessRegistry.getMsgEvent().onReceiveEventMsg(this.originPacket);
            }
        }
    }

    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> params) {
        if(this.body instanceof TcpDownEventMessage.Body){
            TcpDownEventMessage.Body body = (TcpDownEventMessage.Body)this.body;
            if(TextUtils.equals(body.type,"message_change")&&body.change!=null&&!TextUtils.isEmpty(body.uuid)){
                //更新数据库
                DbChatMessage dbChatMessage = ChatMsgDao.getMsgByMsgId(body.uuid);
                // If the message is not stored locally the database step is skipped, but the chat
                // and recent notifications below still run with the same change map.
                if(dbChatMessage!=null) {
                    BaseMsgBean baseMsgBean = ConvertDbToUIBean.convertDbToUIBean(dbChatMessage);
                    if(baseMsgBean!=null){
                        // The incoming map replaces whatever change map the bean held. The whole
                        // UI bean is then serialized, so the stored content takes the UI bean's
                        // JSON form.
                        baseMsgBean.change = body.change;
                        ChatMsgDao.updateMsgContent(body.uuid, JsonProxy.instance().toJson(baseMsgBean));
                    }
                }

                //UI层刷新
                ServiceLoader.get(IChatModelManager.class).onRefreshMsgChangeState(body.sessionId,body.uuid,body.change);

                //会话UI刷新
                IRecentModel recentModel = ServiceLoader.get(IRecentModel.class);
                if (recentModel != null) {
                    recentModel.onUpdateRecentMsgChangge(body.sessionId,body.uuid,body.change);
                }



            }
        }

    }
}

/*
 * Handles the reply to a translation request. doProcess queues packets that have an id.
 * onGlobalAction first releases the request id from the timeout tracker and then walks the reply's
 * data list. For each entry it loads the stored message by uuid and parses its content as a text
 * message. It then records either the translated text and current language or a failure state,
 * saves the re-serialized JSON and collects a UI bean. All collected beans go to the chat model in
 * a single update, under the session of the first message handled.
 */
package jd.jszt.chatmodel.protocol.down;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import jd.jszt.businessmodel.service.IConfig;
import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.TextMsgBean;
import jd.jszt.chatmodel.convert.beanconvert.ConvertDbToUIBean;
import jd.jszt.chatmodel.database.dao.ChatMsgDao;
import jd.jszt.chatmodel.database.table.DbChatMessage;
import jd.jszt.chatmodel.service.IChatModelManager;
import jd.jszt.jimcommonsdk.json.JsonProxy;
import jd.jszt.jimcore.core.tcp.core.UtilsIncomePacket;
import jd.jszt.jimcore.core.tcp.core.UtilsTimeoutPacket;
import jd.jszt.jimcore.tcp.protocol.common.BaseMessage;
import jd.jszt.serviceprovider.ServiceLoader;

public class TcpDownMessageTranslate extends BaseMessage {
    public static final String TAG = "TcpDownMessageTranslate";
    public static class Body extends BaseBody {
        @Expose
        @SerializedName("code")
        public int code;//结果码

        @Expose
        @SerializedName("msg")
        public String msg;//结果信息

        @Expose
        @SerializedName("data")
        public List<MsgBean> data;//转译列表信息

        public static class MsgBean implements Serializable {
            @Expose
            @SerializedName("id")
            public String id;//消息UUID
            @Expose
            @SerializedName("content")
            public String content;//转译的内容
            @Expose
            @SerializedName("success")
            public boolean success;//是否成功
        }
    }

    @Override
    public void doProcess() {
        if(!TextUtils.isEmpty(this.id)) {
            UtilsIncomePacket.getInstance().putMsg(this);
        }
    }

    @Override
    public void onGlobalAction(ConcurrentHashMap<String, Object> params) {
        //去除请求队列
        UtilsTimeoutPacket.getInstance().leave(this.id);

        if(this.body instanceof TcpDownMessageTranslate.Body){
            TcpDownMessageTranslate.Body body = (TcpDownMessageTranslate.Body)this.body;

            String sessionId = null;
            ArrayList<BaseMsgBean> list = new ArrayList<BaseMsgBean>();
            // A reply without a data list carries no messages to update.
            if (body.data == null) {
                return;
            }
            for (TcpDownMessageTranslate.Body.MsgBean info : body.data) {

                //查找对应消息
                DbChatMessage msg = ChatMsgDao.getMsgByMsgId(info.id);
                // Entries whose uuid has no stored message are skipped and do not affect
                // sessionId.
                if (msg == null) continue;

                // Messages with state 0 are neither rewritten nor sent to the UI.
                if(msg.state != 0) {
                    TextMsgBean textMsgBean = JsonProxy.instance().fromJson(msg.msg, TextMsgBean.class);

                    // Only the first handled message's session is kept, and every bean in list is
                    // later sent under this one id.
                    if (TextUtils.isEmpty(sessionId)) {
                        sessionId = msg.sessionId;
                    }

                    if (textMsgBean != null) {
                        // Success needs both the reply-wide code of 1 and the entry's own success
                        // flag. For example, code 1 with success false, or code 0 with success
                        // true, both go to the failure branch and set states 3 and 4.
                        if (1 == body.code && info.success) {
                            //转译成功
                            textMsgBean.translate = info.content;
                            textMsgBean.trLanguage = ServiceLoader.get(IConfig.class).getLanguage();
                            textMsgBean.translateState = 1;
                            textMsgBean.uiTranslateState = 1;
                        } else {
                            //转译失败
                            textMsgBean.translateState = 3;
                            textMsgBean.uiTranslateState = 4;
                        }
                    }

                    //更新DB
                    msg.msg = JsonProxy.instance().toJson(textMsgBean);
                    ChatMsgDao.updateMsgContent(msg.msgId, msg.msg);

                    BaseMsgBean uiChatMessage = ConvertDbToUIBean.convertDbToUIBean(msg);
                    if (uiChatMessage != null) {
                        //传UI更新
                        list.add(uiChatMessage);
                    }
                }

            }

            //更新UI
            if(!list.isEmpty()) {
                // There is one UI call per reply. None is made if no entry matched a stored
                // message with non-zero state.
                ServiceLoader.get(IChatModelManager.class).onUpdateMsgBean(sessionId,list);
            }

        }
    }
}

package app.platform.client.module.im.receive;

import android.app.Activity;

import com.velvafen.chat.model.ChatConfig;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;

import app.chat.callback.ConversationListener;
import app.navigation.RouteNavigator;
import im.event.IMUpdateUnreadMessageCountEvent;
import jd.jszt.chatmodel.bean.BaseMsgBean;

/**
 * 收到 IM 消息时通知各页面刷新未读数；并从消息打开对应的聊天页。
 */
public class ImMsgReceiveListener implements ConversationListener {

    public ImMsgReceiveListener() {
    }

    @Override
    public void onReceiveMsg(BaseMsgBean msg) {
        String sessionId = msg != null && msg.msgParam != null ? msg.msgParam.sessionId : null;
        EventBus.getDefault().post(new IMUpdateUnreadMessageCountEvent(sessionId, true));
    }

    @Override
    public void onReceiveEventMsg(String eventMsg) {
        EventBus.getDefault().post(new IMUpdateUnreadMessageCountEvent(null, true));
    }

    @Override
    public void onReceiveMsgTask(ArrayList<BaseMsgBean> msgs) {
        EventBus.getDefault().post(new IMUpdateUnreadMessageCountEvent(null, true));
    }

    /**
     * 打开消息所在的会话：发送方 pin 与其 app id 定位对方，sessionId 定位会话。
     */
    public static void openChat(Activity activity, BaseMsgBean msg, ChatConfig chatConfig) {
        if (msg == null || msg.msgParam == null) {
            return;
        }
        RouteNavigator.openConversation(null, null, null, null,
                msg.msgParam.sender,
                msg.msgParam.sender,
                msg.msgParam.senderApp,
                msg.msgParam.sessionId,
                0,
                chatConfig);
    }
}

/*
 * Turns an order's chat participant info into either a pair of unread counts or a request to open
 * a conversation screen. resolveUserIds asks the shared ChatUnreadCounter for the sender's and the
 * receiver's unread counts and hands both to a ProcessResultCallback. The two open methods post a
 * GoConversationDetailEvent on the default EventBus for whichever subscriber shows the
 * conversation, and differ only in which side's nickname, pin and app id they send and in the
 * final int.
 */
package app.order.action;

import com.velvafen.chat.model.ChatConfig;
import com.velvafen.mobile.delivery.event.GoConversationDetailEvent;
import com.velvafen.mobile.delivery.pojo.im.IMUserInfo;
import com.velvafen.mobile.delivery.pojo.v2.BaseOrder;

import app.chat.ChatUnreadCounter;
import app.process.view.ProcessResultCallback;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import org.greenrobot.eventbus.EventBus;

public final class ConversationNavigator {
    public static final ConversationNavigator INSTANCE = new ConversationNavigator();

    /**
     * Passes the sender count first and the receiver count second; with no userInfo it still calls
     * back with 0 and 0, so the callback runs exactly once either way.
     */
    public static void resolveUserIds(@Nullable IMUserInfo userInfo,
                                     @NotNull ProcessResultCallback callback) {
        if (userInfo != null) {
            final int senderCount = ChatUnreadCounter.getInstance().getUnreadCount(userInfo.getSenderPin(),
                    userInfo.getSenderAppId());
            final int receiverCount = ChatUnreadCounter.getInstance().getUnreadCount(userInfo.getReceiverPin(),
                    userInfo.getReceiverAppId());
            callback.onResult(senderCount, receiverCount);
        } else {
            callback.onResult(0, 0);
        }
    }

    public static void openReceiverConversation(@Nullable BaseOrder order,
                                               @Nullable IMUserInfo userInfo,
                                               @Nullable ChatConfig chatConfig) {
        // Without an order or user info no event is posted, so no conversation screen is
        // requested.
        if (order == null || userInfo == null) {
            return;
        }
        EventBus.getDefault().post(new GoConversationDetailEvent(order,
                userInfo.getReceiverNickName(),
                userInfo.getReceiverPin(),
                userInfo.getReceiverAppId(),
                null,
                2));
    }

    public static void openSenderConversation(@Nullable BaseOrder order,
                                             @Nullable IMUserInfo userInfo,
                                             @Nullable ChatConfig chatConfig) {
        if (order == null || userInfo == null) {
            return;
        }
        EventBus.getDefault().post(new GoConversationDetailEvent(order,
                userInfo.getSenderNickName(),
                userInfo.getSenderPin(),
                userInfo.getSenderAppId(),
                null,
                1));
    }
}

/*
 * Routes one incoming message either to a status-bar notification or to an in-app banner,
 * optionally playing a sound first. In status-bar mode it installs a new formatter on the shared
 * NotificationHelper on every call and picks a notification id per sender. Otherwise it shows a
 * HeadUpNotifier banner whose click opens the intent, closes the banner and reports the message to
 * the listener. Any exception is swallowed.
 */
package app.media.notify;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

import jd.jszt.chatmodel.bean.BaseMsgBean;
import jd.jszt.chatmodel.bean.MsgParamBean;

import app.chat.ChatManager;
import app.chat.ChatUnreadCounter;
import app.chat.callback.MessageSendListener;
import app.media.SoundPlayer;
import app.chat.util.ChatUtils;

public class MessageNotifier {

    /**
     * 每个发送者对应的通知ID
     */
    public static final Map<String, Integer> senderCounts = new HashMap<>();

    public static void showMessage(Activity activity, BaseMsgBean msg, Intent intent, int soundId, MessageSendListener messageSendListener) {
        try {
            if (soundId != 0) {
                SoundPlayer.getInstance().playSound(activity, soundId);
            }
            if (ChatManager.getInstance().isNotifyInStatusBar()) { // 显示在状态栏
                NotificationHelper.getInstance(activity).setFormatter(new NotificationHelper.NotificationFormatter() {
                    @Override
                    public String getTitle(BaseMsgBean msg) {
                        MsgParamBean msgParam = msg.msgParam;
                        String sender = msgParam.sender;
                        String senderApp = msgParam.senderApp;
                        // The title includes the sender's unread count when that count is
                        // positive; at zero it falls back to the fixed one-message text.
                        int sessionUnreadCount = ChatUnreadCounter.getInstance().getUnreadCount(sender, senderApp);
                        return sessionUnreadCount > 0 ? "1个联系人发来" + sessionUnreadCount + "条消息" : "1个联系人发来1条消息";
                    }

                    @Override
                    public Intent getIntent(BaseMsgBean msg) {
                        return intent;
                    }

                    @Override
                    public String getTicker(BaseMsgBean msg) {
                        // A null ticker and a zero icon leave the helper's defaults in place.
                        return null;
                    }

                    @Override
                    public int getIcon(BaseMsgBean msg) {
                        return 0;
                    }

                    @Override
                    public String getContent(BaseMsgBean msg, int senders, int messages) {
                        // The content is the preview text alone; the sender and message totals
                        // passed in are ignored.
                        return ChatUtils.getPreviewText(msg);
                    }
                });
                int notifyId;
                Integer senderId = senderCounts.get(msg.msgParam.sender);
                if (senderId == null) {
                    // A sender's first message fixes the id as its timestamp narrowed to int.
                    // Later messages from that sender reuse the id, so they update the same
                    // notification instead of adding one.
                    senderId = (int) msg.msgParam.timestamp;
                    senderCounts.put(msg.msgParam.sender, senderId);
                }
                notifyId = senderId;
                NotificationHelper.getInstance(activity).onMessage(msg, notifyId);
            } else { // 显示在应用内
                HeadUpNotifier notifier = HeadUpNotifier.getInstance(activity);
                notifier.show(activity, msg, () -> {
                    if (intent != null) {
                        activity.startActivity(intent);
                    }
                    // Runs after the intent is started, so the banner closes right after the tap.
                    notifier.dismissLatest(activity);
                    if (messageSendListener != null) {
                        messageSendListener.onMessageSend(msg);
                    }
                });
            }
        } catch (Exception e) {
        }
    }
}

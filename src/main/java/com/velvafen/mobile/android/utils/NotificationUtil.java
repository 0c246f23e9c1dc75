package com.velvafen.mobile.android.utils;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.velvafen.mobile.android.R;
import com.velvafen.mobile.android.activity.ActivityMain;
import com.velvafen.mobile.android.activity.ActivityWebView;
import com.pelbeza.commons.pojo.PushMessage;
import com.pelbeza.commons.tools.Container;

/**
 * Push messages shown as system notifications that open their screen when tapped; the notice of
 * services running in the foreground; the standing notice of system-assigned orders.
 */
public class NotificationUtil {
    private static final String CHANNEL_ID = "push_message";
    private static final int SYSTEM_ASSIGN_ID = 1001;

    public static Notification appNotification() {
        Context context = Container.getContext();
        return builder(context).setContentTitle(context.getString(R.string.app_name)).build();
    }

    public static void showTakeOrderNotification(String title, String content, Context context, String pushId) {
        Intent intent = new Intent(context, ActivityMain.class).putExtra("push_id", pushId);
        showCommonMsgNotification(title, content, null, context, intent);
    }

    /** The older receivers' form, with no push id. */
    public static void showTakeOrderNotification(String title, String content, Context context) {
        showTakeOrderNotification(title, content, context, null);
    }

    /** The older receivers' form, with no push id. */
    public static void showOpenUrlNotification(String title, String content, String url, Bitmap icon, Context context) {
        showOpenUrlNotification(title, content, url, null, icon, context);
    }

    public static void showOrderDetailNotification(PushMessage message, Bitmap icon, Context context) {
        Intent intent = new Intent(context, ActivityMain.class).putExtra("push_id", message.getPushId());
        showCommonMsgNotification(message.getMessageTitle(), message.getMessageContent(), icon, context, intent);
    }

    public static void showOpenUrlNotification(String title, String content, String url, String pushId, Bitmap icon,
                                               Context context) {
        Intent intent = ActivityWebView.createIntent(context, url).putExtra("push_id", pushId);
        showCommonMsgNotification(title, content, icon, context, intent);
    }

    public static void showCommonMsgNotification(String title, String content, Bitmap icon, Context context,
                                                 Intent intent) {
        show(context, (int) System.currentTimeMillis(), title, content, icon, intent);
    }

    /** The older offer screen's form: the seconds left of the offer, or a negative value to clear it. */
    public static void showSystemAssignNotification(Context context, int remainTime) {
        showSystemAssignNotification(context, remainTime >= 0);
    }

    public static void showSystemAssignNotification(Context context, boolean show) {
        if (!show) {
            manager(context).cancel(SYSTEM_ASSIGN_ID);
            return;
        }
        show(context, SYSTEM_ASSIGN_ID, context.getString(R.string.app_name),
                context.getString(R.string.system_assign_order_notice), null, new Intent(context, ActivityMain.class));
    }

    /**
     * Shows or refreshes the one new-order notification (id 1001, which the older Xiaomi handler keeps as
     * "order_notification"), so frequent order pushes replace it rather than stack.
     */
    public static void updateFrequentPush() {
        Context context = Container.getContext();
        show(context, SYSTEM_ASSIGN_ID, context.getString(R.string.app_name),
                context.getString(R.string.you_has_new_order), null, new Intent(context, ActivityMain.class));
    }

    private static void show(Context context, int id, String title, String content, Bitmap icon, Intent intent) {
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        manager(context).notify(id, builder(context).setContentTitle(title).setContentText(content)
                .setLargeIcon(icon).setContentIntent(pending).setAutoCancel(true).build());
    }

    private static NotificationCompat.Builder builder(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager(context).createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        return new NotificationCompat.Builder(context, CHANNEL_ID).setSmallIcon(context.getApplicationInfo().icon);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}

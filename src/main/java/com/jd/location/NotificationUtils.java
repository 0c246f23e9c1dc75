/*
 * Builds notifications for a location service and puts that service into the foreground with them,
 * using a channel-based Notification.Builder on Android O and later and NotificationCompat below
 * it. Each static entry point wraps the given context in a short-lived NotificationUtils, which
 * creates a silent, high-importance channel named after the package and then builds the
 * notification. The static mNotification caches the foreground notification across calls: the
 * shouDefNotify overloads that take text build it only while it is null, so restartNotify or
 * setNotification must replace it before new content appears. Taps arrive as broadcasts at
 * NotificationClickReceiver, which starts an activity and forwards the click to the listener held
 * by LocUtils.foregroundNotification.
 */
package com.jd.location;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.jd.location.R;

import java.util.Random;

public class NotificationUtils extends ContextWrapper {
    /**
     * Shared by every service and instance. While it is null, the next text-taking shouDefNotify
     * call builds a fresh notification; shouUserDefNotify does nothing.
     */
    private static Notification mNotification;

    /**
     * Defaults to the same id as the shouDefNotify overloads. startForeground rejects an id of 0.
     */
    private static int mNotificationId = 8888;
    /**
     * Created lazily by createNotificationChannel. Each static helper makes a new instance, so
     * this only prevents a second creation within one build.
     */
    private NotificationChannel channel;
    private NotificationManager manager;
    private Context mContext;
    /**
     * Channel id and channel name are both the package name, so every notification built here goes
     * to the same single channel.
     */
    private String id;
    private String name;

    /**
     * Private, so instances exist only inside the static helpers, each wrapping the context it was
     * given.
     */
    private NotificationUtils(Context context) {
        super(context);
        this.mContext = context;
        this.id = mContext.getPackageName();
        this.name = mContext.getPackageName();
    }

    /**
     * Uses foreground id 1 rather than the 8888 used by the shouDefNotify overloads. Unlike them,
     * it passes no foreground service type and does not catch a failing startForeground. Below O
     * the notification is built with null title and text.
     */
    public static void createErrorNotification(Service service) {
        NotificationUtils noti = new NotificationUtils(service);
        Notification notification = null;
        // An explicit broadcast to NotificationClickReceiver tagged CLICK_NOTIFICATION, the only
        // action whose clicks onReceive forwards to the listener.
        Intent intent = new Intent(service.getApplicationContext(), NotificationClickReceiver.class);
        intent.setAction(NotificationClickReceiver.CLICK_NOTIFICATION);
        // Below Android O the notification is built with NotificationCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            noti.createNotificationChannel();
            Notification.Builder notificationBuilder = noti.getErrorChannelNotification(intent);
            notification = notificationBuilder.build();
        } else {
            notification = noti.getNotification_25(null, null, R.mipmap.location, intent).build();
        }
        service.startForeground(1, notification);
    }

    /**
     * Builds the notification but never posts it; the caller chooses startForeground or notify.
     * Below O an empty title or message is passed through unchanged, while getChannelNotification
     * replaces it with the application name.
     */
    public static Notification createNotification(Context context, String title, String message, int icon, Intent intent) {
        NotificationUtils notificationUtil = new NotificationUtils(context);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationUtil.createNotificationChannel();
            Notification.Builder builder = notificationUtil.getChannelNotification(title, message, icon, intent);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = notificationUtil.getNotification_25(title, message, icon, intent);
            notification = builder.build();
        }
        return notification;
    }

    /**
     * On O and later the tap opens an activity found by the action string and intent1 is not used.
     * Below O, intent1 is sent as a broadcast and the action is not used.
     */
    public static Notification createNotificationActivity(Context context, String title, String message, int icon, String action, Intent intent1) {
        NotificationUtils notificationUtil = new NotificationUtils(context);
        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationUtil.createNotificationChannel();
            Notification.Builder builder = notificationUtil.getChannelNotificationToActivity(title, message, icon, action);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = notificationUtil.getNotification_25(title, message, icon, intent1);
            notification = builder.build();
        }
        return notification;
    }

    /**
     * Falls back to R.mipmap.location only when the package lookup throws. If the app declares no
     * icon, applicationInfo.icon is 0, and getChannelNotification then swaps in the location icon.
     */
    public static int getAppIconResourceId(Context context) {
        int iconResId = R.mipmap.location;
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            iconResId = applicationInfo.icon;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return iconResId;
    }

    /**
     * Looks up the system service once per instance and reuses it afterwards.
     */
    private NotificationManager getManager() {
        if (manager == null)
            manager = (NotificationManager) mContext.getSystemService(NOTIFICATION_SERVICE);
        return manager;
    }

    /**
     * Cancels by id only and leaves the service's foreground state as it is.
     */
    public static void removeNotify(Service service, int notifyId) {
        NotificationManager manager = (NotificationManager) service.getSystemService(
                NOTIFICATION_SERVICE);
        manager.cancel(notifyId);
    }

    /**
     * stopForeground(true) also removes the current notification before it is shown again. The
     * cached notification is cleared first, so the new title and message are used.
     */
    public static void restartNotify(Service service, String title, String message) {
        service.stopForeground(true);
        mNotification = null;

        // Below O shouDefNotify does nothing, so the service leaves the foreground and shows no
        // new notification.
        shouDefNotify(service, title, message);
    }

    public static void sendNotification(Context context, String title, String message, int icon, Intent intent) {
        NotificationUtils notificationUtil = new NotificationUtils(context);


        Notification notification;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notificationUtil.createNotificationChannel();
            Notification.Builder builder = notificationUtil.getChannelNotification(title, message, icon, intent);
            notification = builder.build();
        } else {
            NotificationCompat.Builder builder = notificationUtil.getNotification_25(title, message, icon, intent);
            notification = builder.build();
        }
        // Ids are random in the range 0 to 9999, so repeated calls usually add separate
        // notifications instead of updating one, and the caller gets no id back to cancel them
        // later.
        notificationUtil.getManager().notify(new Random().nextInt(10000), notification);
    }

    /**
     * The notification set here is used by shouUserDefNotify and by both text-taking shouDefNotify
     * overloads, which then skip building their own.
     */
    public static void setNotification(Notification notification) {
        mNotification = notification;
    }

    /**
     * Builds a new notification on every call with fixed placeholder text and neither reads nor
     * writes mNotification. Below O nothing happens.
     */
    public static void shouDefNotify(Service service) {
        String title = "TITLE";
        String message = "CONTENT";
        int iconResId = R.mipmap.location;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(service.getApplicationContext(), NotificationClickReceiver.class);
            intent.setAction(NotificationClickReceiver.CLICK_NOTIFICATION);
            Notification notification = NotificationUtils.createNotification(service, title, message, iconResId, intent);
            try {
                // The startForeground overload that takes a foreground service type exists only
                // from Q, so older versions use the untyped form.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    service.startForeground(8888, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } else {
                    service.startForeground(8888, notification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns silently when no notification was set. Otherwise it uses mNotificationId. The intent
     * built here is not used.
     */
    public static void shouUserDefNotify(Service service) {
        if (mNotification == null) {
            return;
        }
        // Below O nothing is shown, even when a notification is cached.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(service.getApplicationContext(), NotificationClickReceiver.class);
            intent.setAction(NotificationClickReceiver.CLICK_NOTIFICATION);
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    service.startForeground(mNotificationId, mNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } else {
                    service.startForeground(mNotificationId, mNotification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * A null or empty title and message default to "Locator" and "Location Assist!", with the
     * app's launcher icon. For example, (s, null, "Tracking") shows "Locator" with the text
     * "Tracking". These arguments matter only while the cache is empty; afterwards the cached
     * notification is reused and they are ignored.
     */
    public static void shouDefNotify(Service service, String notificationTitle, String notificationMessage) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            Intent intent = new Intent(service.getApplicationContext(), NotificationClickReceiver.class);
            intent.setAction(NotificationClickReceiver.CLICK_NOTIFICATION);
            if (mNotification == null) {
                mNotification = NotificationUtils.createNotification(service, TextUtils.isEmpty(notificationTitle) ? "Locator" : notificationTitle, TextUtils.isEmpty(notificationMessage) ? "Location Assist!" : notificationMessage, getAppIconResourceId(service), intent);
            }


            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    service.startForeground(8888, mNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } else {
                    service.startForeground(8888, mNotification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches the notification in the same way as the three-argument overload. An icon of 0 means
     * the app icon, and the tap opens an activity matching the action instead of broadcasting to
     * the receiver.
     */
    public static void shouDefNotify(Service service, String title, String notificationMessage, int icon, String action) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            Intent intent = new Intent(service.getApplicationContext(), NotificationClickReceiver.class);
            intent.setAction(NotificationClickReceiver.CLICK_NOTIFICATION);
            if (mNotification == null) {
                mNotification = NotificationUtils.createNotificationActivity(service, TextUtils.isEmpty(title) ? "Locator" : title, TextUtils.isEmpty(notificationMessage) ? "Location Assist!" : notificationMessage, icon == 0 ? getAppIconResourceId(service) : icon, action, intent);
            }
            try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    service.startForeground(8888, mNotification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
                } else {
                    service.startForeground(8888, mNotification);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The system does not change the importance, vibration or sound of a channel id that already
     * exists, so these settings apply only the first time the package's channel is created.
     */
    public void createNotificationChannel() {
        if (channel == null) {
            channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_HIGH);
            channel.enableVibration(false); //vibrate
            channel.enableLights(false);
            channel.enableVibration(false);
            // Turning vibration off with a {0} pattern and setting the sound to null keeps this
            // high-importance channel silent.
            channel.setVibrationPattern(new long[]{0});
            channel.setSound(null, null);
            getManager().createNotificationChannel(channel);
        }
    }

    /**
     * An empty title or message falls back to getApplicationInfo().name, and icon 0 becomes the
     * location icon. BigTextStyle shows the full message when the notification is expanded.
     */
    public Notification.Builder getChannelNotification(String title, String message, int icon, Intent intent) {
        // With request code 0 and FLAG_UPDATE_CURRENT, every notification built here shares one
        // PendingIntent for the receiver, updated with the latest intent. From S a mutability flag
        // is required, which FLAG_MUTABLE supplies.
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        if (TextUtils.isEmpty(title)) {
            title = mContext.getApplicationInfo().name;
        }
        if (TextUtils.isEmpty(message)) {
            message = mContext.getApplicationInfo().name;
        }
        if (icon == 0) {
            icon = R.mipmap.location;
        }
        return new Notification.Builder(mContext, id)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(pi);
    }

    public Notification.Builder getChannelNotificationToActivity(String title, String message, int icon, String action) {
        // The target is resolved by its action alone; no component or package is set.
        Intent intent1 = new Intent();
        intent1.setAction(action);
        PendingIntent pi;
        // From S getActivity throws unless a mutability flag is given, so FLAG_IMMUTABLE is used
        // there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            pi = PendingIntent.getActivity(this, 1, intent1, PendingIntent.FLAG_UPDATE_CURRENT);
        } else {
            pi = PendingIntent.getActivity(this, 1, intent1, PendingIntent.FLAG_IMMUTABLE);
        }
        if (TextUtils.isEmpty(title)) {
            title = mContext.getApplicationInfo().name;
        }
        if (TextUtils.isEmpty(message)) {
            message = mContext.getApplicationInfo().name;
        }
        if (icon == 0) {
            icon = R.mipmap.location;
        }
        return new Notification.Builder(mContext, id)
                .setContentTitle(title)
                .setContentText(message)
                .setStyle(new Notification.BigTextStyle().bigText(message))
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setContentIntent(pi);
    }

    /**
     * The default location icon is set as the small icon. Notifications without one are rejected
     * by startForeground on newer Android versions.
     */
    public Notification.Builder getErrorChannelNotification(Intent intent) {
        PendingIntent pi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);

        return new Notification.Builder(mContext, id)
                .setSmallIcon(R.mipmap.location)
                .setAutoCancel(true)
                .setContentIntent(pi);
    }

    /**
     * Used below O, where the channel id given to NotificationCompat has no effect. Title, text
     * and icon are passed through with no defaults, and setVibrate({0}) stops vibration.
     */
    public NotificationCompat.Builder getNotification_25(String title, String message, int icon, Intent intent) {
        PendingIntent pi;
        // In the calls shown here this builder runs only below O, where a mutability flag is not
        // required.
        pi = PendingIntent.getBroadcast(mContext, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        return new NotificationCompat.Builder(mContext, id)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(icon)
                .setAutoCancel(true)
                .setVibrate(new long[]{0})
                .setContentIntent(pi);
    }

    /**
     * This is a static nested class, so the system can instantiate it from a manifest
     * declaration.
     */
    public static final class NotificationClickReceiver extends BroadcastReceiver {

        /**
         * Action that both the tap PendingIntents and onReceive use to recognise a notification
         * click.
         */
        public static final String CLICK_NOTIFICATION = "CLICK_NOTIFICATION";

        @Override
        public void onReceive(Context context, Intent intent) {
            LocUtils.logd("NotificationClickReceiver", "onReceive");

            // Each broadcast, whatever its action, first starts an activity for the fixed action
            // self.intent.action. FLAG_ACTIVITY_NEW_TASK is required because a receiver's context
            // is not an activity.
            Intent intent1 = new Intent();
            intent1.setAction("self.intent.action");
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent1);

            String action = intent.getAction();
            // A click reaches the listener only when LocUtils.foregroundNotification and its click
            // listener are both set; otherwise it is dropped silently.
            if (action.equals(CLICK_NOTIFICATION)) {
                ForegroundNotification foregroundNotification = LocUtils.foregroundNotification;
                if (foregroundNotification != null) {
                    if (foregroundNotification.getForegroundNotificationClickListener() != null) {
                        LocUtils.foregroundNotification.getForegroundNotificationClickListener().foregroundNotificationClick(context, intent);
                    }
                }
            }
        }

    }

}

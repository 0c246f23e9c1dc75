/*
 * Posts and updates a summary notification for incoming messages. onMessage records the sender,
 * increments a running count and calls showNotification. showNotification starts from
 * buildNotification's defaults and lets the installed formatter override the title, ticker, click
 * intent, content and icon wherever it returns a non-null or non-zero value. The notification is
 * posted under the id given to onMessage, so a repeated id replaces the earlier notification.
 * Before Android O the class vibrates and rings itself through playAlert; from O on, the channel
 * created in the constructor carries the vibration pattern.
 */
package app.media.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Vibrator;

import androidx.core.app.NotificationCompat;

import java.util.HashSet;
import java.util.Locale;

import jd.jszt.chatmodel.bean.BaseMsgBean;

import app.logging.Logger2;

public class NotificationHelper {

    public interface  NotificationFormatter {
        /**
         * 修改通知标题
         */
        String getTitle(BaseMsgBean msg);

        /**
         * 修改通知点击事件
         */
        Intent getIntent(BaseMsgBean msg);

        /**
         * 自定义提示信息
         */
        String getTicker(BaseMsgBean msg);

        /**
         * 自定义状态栏图标
         */
        int getIcon(BaseMsgBean msg);

        /**
         * 自定义内容
         */
        String getContent(BaseMsgBean msg, int senders, int messages);
    }

    public static NotificationHelper instance;

    public Context context;

    public String packageName;

    public Vibrator vibrator;
    public AudioManager audioManager;
    public NotificationManager notificationManager = null;

    public String contentFormat;

    /**
     * Pattern in milliseconds: start at once, vibrate for 180, pause for 80, then vibrate for 120.
     */
    public static final long[] vibratePattern =
            new long[] { 0, 180, 80, 120 };

    /**
     * Default id until onMessage overwrites it; it also serves as the PendingIntent request code.
     */
    public int notificationId = 2728;

    /**
     * Distinct senders and total messages seen so far. Nothing in this class resets them, so the
     * default text counts every message since the singleton was created.
     */
    public HashSet<String> senders = new HashSet<String>();

    public int messageCount = 0;

    public long lastAlertTime;

    /**
     * Loaded on the first alert and reused afterwards.
     */
    public Ringtone ringtone = null;

    public NotificationFormatter formatter;

    public NotificationHelper(Context context) {
        this.context = context.getApplicationContext();
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("dongdong_notification", "dongdong message default channel.", NotificationManager.IMPORTANCE_DEFAULT);
            channel.setVibrationPattern(vibratePattern);
            notificationManager.createNotificationChannel(channel);
        }

        packageName = this.context.getApplicationInfo().packageName;

        // Only a Chinese default locale gets the Chinese format. Both formats take the sender
        // count first, then the message count.
        if(Locale.getDefault().getLanguage().equals("zh")) {
            contentFormat = "%s个联系人发来%s条消息";
        } else {
            contentFormat = "%s contacts sent %s messages";
        }

        audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        vibrator = (Vibrator) this.context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public static int getPendingIntentFlags() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            // From Android S a PendingIntent must state its mutability, so FLAG_MUTABLE is added.
            // FLAG_UPDATE_CURRENT refreshes the extras of an existing matching intent.
            return PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE;
        } else {
            return PendingIntent.FLAG_UPDATE_CURRENT;
        }
    }

    public static NotificationHelper getInstance(Context context) {
        if (instance == null) {
            instance = new NotificationHelper(context);
        }

        return instance;
    }

    public final NotificationCompat.Builder buildNotification(String ticker) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        String name = context.getPackageManager().getApplicationLabel(applicationInfo).toString();

        // The default tap action launches the app; using notificationId as the request code keeps
        // one PendingIntent per id.
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, getPendingIntentFlags());

        return new NotificationCompat.Builder(context, "dongdong_notification")
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(name)
                .setTicker(ticker)
                .setContentText(ticker)
                .setWhen(System.currentTimeMillis())
                .setAutoCancel(true)
                .setContentIntent(pendingIntent);
    }

    public void showNotification(BaseMsgBean msg) {
        try {
            int num = senders.size();

            // For example, messages from A, A and B give 2 senders and 3 messages, so the English
            // default reads "2 contacts sent 3 messages".
            NotificationCompat.Builder builder = buildNotification(String.format(contentFormat, num, messageCount));

            if (formatter != null) {
                String title = formatter.getTitle(msg);
                if (title != null) {
                    builder.setContentTitle(title);
                }

                String ticker = formatter.getTicker(msg);
                if (ticker != null) {
                    builder.setTicker(ticker);
                }

                Intent intent = formatter.getIntent(msg);
                if (intent != null) {
                    // Replaces the launch intent with the formatter's intent under the same
                    // request code.
                    PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId, intent, getPendingIntentFlags());
                    builder.setContentIntent(pendingIntent);
                }

                String content = formatter.getContent(msg, num, messageCount);
                if (content != null) {
                    builder.setContentText(content);
                }

                int icon = formatter.getIcon(msg);
                if (icon != 0) {
                    builder.setSmallIcon(icon);
                }
            }


            Notification n = builder.build();

            notificationManager.notify(notificationId, n);

            // From O on, sound and vibration come from the channel, so manual alerting runs only
            // on older versions.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                playAlert(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 有新的消息收到
     */
    public synchronized void onMessage(BaseMsgBean msg, int notificationId) {
        // Synchronized so the id, the count and the sender set change together for each message
        // before the notification is built.
        this.notificationId = notificationId;
        messageCount++;
        senders.add(msg.msgParam.sender);
        showNotification(msg);
    }

    public void setFormatter(NotificationFormatter formatter) {
        this.formatter = formatter;
    }

    public void playAlert(BaseMsgBean msg) {
        // 该方法限制下调用频率，不能超过1秒1次
        if (System.currentTimeMillis() - lastAlertTime < 1000) {
            return;
        }
        try {
            // The time is recorded before the silent check, so a message arriving in silent mode
            // still blocks alerts for the next second.
            lastAlertTime = System.currentTimeMillis();
            if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                Logger2.logMessage("IMNotifier", "in slient mode now");
                return;
            }
            // -1 plays the pattern once without repeating.
            vibrator.vibrate(vibratePattern, -1);

            if (ringtone == null) {
                Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                ringtone = RingtoneManager.getRingtone(context, uri);
                // If no default ringtone is found, the vibration has already run and only the
                // sound is skipped; the lookup is tried again on the next alert.
                if (ringtone == null) {
                    Logger2.logMessage("IMNotifier", "cant find ringtone at:" + uri.getPath());
                    return;
                }
            }

            // A ringtone that is already playing is not restarted.
            if (!ringtone.isPlaying()){
                String vendor = Build.MANUFACTURER;

                ringtone.play();
                // 三星设备上3秒后手动停止铃声
                if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                    // The wait runs on a separate thread so the caller is not blocked for those 3
                    // seconds.
                    Thread ctlThread = new Thread() {
                        public void run() {
                            try {
                                Thread.sleep(3000);
                                if (ringtone.isPlaying()) {
                                    ringtone.stop();
                                }
                            } catch (Exception e) {
                                // ignore
                            }
                        }
                    };
                    ctlThread.start();
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}

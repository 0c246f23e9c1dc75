/*
 * Shows and updates one system notification that follows the progress of an upgrade package
 * download. showNotification must run first: it fetches the notification manager, builds the tap
 * intent that reopens the download dialog, and registers a type-4 progress listener with
 * UpgradeDownloadUtils in place of an earlier one. That listener rewrites the notification on
 * progress, success and failure. Every update posts under the same NOTIFICATION_ID, so each one
 * replaces the last, and cancelNotification removes it.
 */
package com.velvafen.mobile.library.utils;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.velvafen.mobile.library.activity.UpgradeDownloadDialog;
import com.velvafen.mobile.library.utils.UpgradeDownloadUtils.DownloadCommand;
import com.velvafen.mobile.library.utils.UpgradeDownloadUtils.DownloadListener;
import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;
import java.util.Iterator;

public class UpgradeDownloadNotification {

    /**
     * Lazily created single instance; every caller shares the cached manager and pending intent
     * below.
     */
    private static UpgradeDownloadNotification instance;

    private UpgradeDownloadNotification() {
    }

    public static UpgradeDownloadNotification getInstance() {
        if (instance == null) {
            instance = new UpgradeDownloadNotification();
        }
        return instance;
    }

    /**
     * Fixed ID shared by every notify and the cancel call, so only one download notification
     * exists at a time.
     */
    final private int NOTIFICATION_ID = 1025;

    /**
     * Set in showNotification before the listener is built; the listener's builder reads it once,
     * at creation, as its tap action.
     */
    PendingIntent pendingIntent;
    NotificationManager mNotificationManager;

    /**
     * A null command posts nothing, registers no listener and only shows an error toast; the
     * manager is still fetched.
     */
    public void showNotification(final DownloadCommand command) {
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager) Container.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        }

        if (command != null) {
            Intent intent = UpgradeDownloadDialog.newIntent(command.url, command.dialogResid, command.dialogHeight, command.appName, command.arrowDismiss);
            // Request code 1 is also used by the success intent in onSuccess; FLAG_CANCEL_CURRENT
            // cancels any earlier matching PendingIntent before making the new one, so older taps
            // stop working.
            pendingIntent = PendingIntent.getActivity(Container.getContext(), 1, intent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            Iterator<DownloadListener> observers = UpgradeDownloadUtils.getInstance()
                    .getProgressObservers();

            // only one notification observer (type 4) is kept at a time
            while (observers.hasNext()) {
                DownloadListener listener = observers.next();
                // 4 is the type the listener from getNotificationObserver reports, so this finds
                // the previous notification listener.
                if (4 == listener.getType()) {
                    UpgradeDownloadUtils.getInstance().removeProgressObserver(
                            listener);
                    // Leaving the loop right after the removal means the iterator is not advanced
                    // once the collection has changed.
                    break;
                }
            }

            UpgradeDownloadUtils.getInstance().addProgressObserver(
                    getNotificationObserver(command));
        } else {
            Toasts.shortToast("下载出错了，请重新下载");
        }
    }

    /**
     * Does nothing until showNotification has fetched the manager; errors from the cancel call are
     * only printed.
     */
    public void cancelNotification() {
        if (mNotificationManager != null) {
            try {
                mNotificationManager.cancel(NOTIFICATION_ID);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    private DownloadListener getNotificationObserver(final DownloadCommand command) {

        return new DownloadListener() {

            // Built once per listener, so progress, success and failure all edit the same builder;
            // ongoing keeps the notification from being swiped away during the download.
            private NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(Container.getContext())
                    .setTicker("正在下载").setOngoing(true)
                    .setSmallIcon(R.drawable.ic_launcher)
                    .setContentIntent(pendingIntent).setOnlyAlertOnce(true)
                    .setWhen(System.currentTimeMillis())
                    .setPriority(NotificationCompat.PRIORITY_DEFAULT);
            // The template keeps a %d slot for the progress value; the percent sign is added after
            // formatting so String.format does not read it as a format code.
            private String titleTemp = (command != null ? command.appName : "") + "已下载%d";

            @Override
            public void onProgress(int current, int max, int maxError,
                                   String currentError) {
                String title = String.format(titleTemp, current) + "%";
                // The bar is fixed at 100, so current is shown as a percentage and max is not
                // used; for current 42 the title is the app name, the template text, 42 and a
                // percent sign.
                mBuilder.setProgress(100, current, false);
                mBuilder.setContentTitle(title);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            }

            @Override
            public void onSuccess(File file) {
                String title = (command != null ? command.appName : "") + "下载完成";

                Intent intent = UpgradeDownloadDialog.newIntent(command.url, command.dialogResid, command.dialogHeight, command.appName, command.arrowDismiss);
                intent.putExtra("isDownloadSuccess", true);
                // Same request code and target as the earlier intent, so with FLAG_CANCEL_CURRENT
                // this success intent replaces the progress tap action.
                PendingIntent successIntet = PendingIntent.getActivity(Container.getContext(), 1, intent,
                        PendingIntent.FLAG_CANCEL_CURRENT);

                mBuilder.setContentTitle(title)
                        .setOngoing(false)
                        .setProgress(100, 100, false)
                        .setContentIntent(successIntet);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());

                // Bit 1 of showType opens the dialog as soon as the download ends and then removes
                // the notification; without that bit the notification stays, no longer ongoing,
                // and tapping it opens the dialog.
                if (command != null && ((command.showType & 1) == 1)) {
                    if (command.activity != null && !command.activity.isFinishing()) {
                        Intent intent2 = UpgradeDownloadDialog.newIntent(command.url, command.dialogResid, command.dialogHeight, command.appName, command.arrowDismiss);
                        intent2.putExtra("isDownloadSuccess", true);
                        command.activity.startActivity(intent2);
                    } else {
                        Intent intent2 = UpgradeDownloadDialog.newIntent(command.url, command.dialogResid, command.dialogHeight, command.appName, command.arrowDismiss);
                        intent2.putExtra("isDownloadSuccess", true);
                        // Starting an activity from a non-activity context needs
                        // FLAG_ACTIVITY_NEW_TASK, which is why only this branch sets it.
                        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        Container.getContext().startActivity(intent2);
                    }
                    cancelNotification();
                }
            }

            @Override
            public void onFailed(Exception e) {
                Toasts.shortToast("安装包文件下载失败,请稍后再试。");
                mBuilder.setTicker("请重新下载").setContentTitle("下载失败!")
                        .setOngoing(true).setProgress(0, 0, true);
                mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
            }

            @Override
            public String getUrl() {
                return command.url;
            }

            @Override
            public int getType() {
                // Must match the value searched for in showNotification.
                return 4;
            }

        };
    }
}

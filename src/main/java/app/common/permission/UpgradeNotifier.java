/*
 * Shows the upgrade download as a single system notification. attachTask, called from
 * DownloadManager2.showNotification, builds a pending intent to the upgrade dialog, removes an
 * earlier type-4 listener from the manager and registers a new one from createListener. That
 * listener updates the notification with progress, switches it to a completed or failed look, and
 * for tasks whose mode has bit 1 opens the dialog directly on success. cancelNotification removes
 * the notification and is also called by DownloadManager2.
 */
package app.common.permission;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.utils.UpgradeDownloadDialog;
import com.pelbeza.commons.view.DDToast;

import java.io.File;
import java.util.Iterator;

import app.util3.AppContextHolder;

public class UpgradeNotifier {
  public static UpgradeNotifier instance;
  /**
   * One id for every post, so progress, success and failure replace the same notification and
   * cancelNotification removes it.
   */
  public final int NOTIFY_ID = 0x401;
  public PendingIntent pendingIntent;
  public NotificationManager notificationManager;

  public UpgradeNotifier() {
  }

  public static UpgradeNotifier getInstance() {
    if (instance == null) {
      instance = new UpgradeNotifier();
    }
    return instance;
  }

  public void cancelNotification() {
    // Null until attachTask first runs, so cancelling before then does nothing.
    if (notificationManager != null) {
      try {
        notificationManager.cancel(NOTIFY_ID);
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public void attachTask(final DownloadManager2.DownloadTask task) {
    if (notificationManager == null) {
      notificationManager = (NotificationManager) AppContextHolder.getContext().getSystemService(Context.NOTIFICATION_SERVICE);
    }
    if (task == null) {
      DDToast.s("下载出错了，请重新下载");
      return;
    }
    final Intent intent = UpgradeDownloadDialog.createStartIntent(
        task.url, task.versionCode, task.buildCode, task.versionName, task.cancelable);
    // Request code 1 with FLAG_CANCEL_CURRENT replaces any pending intent made earlier with the
    // same code; Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
    pendingIntent = PendingIntent.getActivity(AppContextHolder.getContext(), 1, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

    Iterator iterator = DownloadManager2.getInstance().listenerIterator();
    while (iterator.hasNext()) {
      DownloadManager2.TaskListener taskListener = (DownloadManager2.TaskListener) iterator.next();
      // Stops after removing the first type-4 listener, because removing from the list
      // mid-iteration would make a further next() call throw.
      if (4 == taskListener.getType()) {
        DownloadManager2.getInstance().removeListener(taskListener);
        break;
      }
    }
    // Created after pendingIntent is set, because the listener's builder reads that field when the
    // listener is constructed.
    DownloadManager2.TaskListener taskListener = createListener(task);
    DownloadManager2.getInstance().addListener(taskListener);
  }

  public final DownloadManager2.TaskListener createListener(final DownloadManager2.DownloadTask task) {
    return new DownloadManager2.TaskListener() {
      private NotificationCompat.Builder builder = new NotificationCompat.Builder(AppContextHolder.getContext())
          .setTicker("正在下载")
          .setOngoing(true)
          .setSmallIcon(R.drawable.ic_launcher)
          .setContentIntent(pendingIntent)
          .setOnlyAlertOnce(true)
          .setWhen(System.currentTimeMillis())
          .setPriority(Notification.PRIORITY_DEFAULT);
      // The percent sign is appended after formatting because a bare % in the pattern would be
      // read as a format specifier; versionName "2.1" at 42 percent gives "2.1", the label, then
      // "42%".
      private String progressText = (task != null ? task.versionName : "") + "已下载%d";

      @Override
      public void onProgress(int percent, int downloaded, int length, String url) {
        String progressNotifyText = String.format(progressText, percent) + "%";
        builder.setProgress(100, percent, false);
        builder.setContentTitle(progressNotifyText);
        notificationManager.notify(NOTIFY_ID, builder.build());
      }

      @Override
      public void onSuccess(File file, boolean isExsit) {
        String successText = (task != null ? task.versionName : "") + "下载完成";
        Intent loadSuccessIntent = UpgradeDownloadDialog.createStartIntent(
            task.url, task.versionCode, task.buildCode, task.versionName, task.cancelable);
        loadSuccessIntent.putExtra("isDownloadSuccess", true);
        PendingIntent pendingIntentSuccess = PendingIntent.getActivity(AppContextHolder.getContext(), 1, loadSuccessIntent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        // setProgress(100, 100, true) makes the bar indeterminate, and setOngoing(false) lets the
        // user dismiss the finished notification.
        builder.setContentTitle(successText)
            .setOngoing(false)
            .setProgress(100, 100, true)
            .setContentIntent(pendingIntentSuccess);
        notificationManager.notify(NOTIFY_ID, builder.build());

        // Bit 1 of mode asks for the dialog to open itself: a live activity starts it directly,
        // otherwise the application context does with NEW_TASK, which a non-activity context
        // needs. The notification is then removed.
        if (task != null && (task.mode & 1) == 1) {
          if (task.activity != null && !task.activity.isFinishing()) {
            loadSuccessIntent = UpgradeDownloadDialog.createStartIntent(task.url, task.versionCode, task.buildCode, task.versionName, task.cancelable);
            loadSuccessIntent.putExtra("isDownloadSuccess", true);
            task.activity.startActivity(loadSuccessIntent);
          } else {
            loadSuccessIntent = UpgradeDownloadDialog.createStartIntent(task.url, task.versionCode, task.buildCode, task.versionName, task.cancelable);
            loadSuccessIntent.putExtra("isDownloadSuccess", true);
            loadSuccessIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppContextHolder.getContext().startActivity(loadSuccessIntent);
          }
          cancelNotification();
        }
      }

      @Override
      public void onFailure(Exception e) {
        DDToast.s("安装包文件下载失败,请稍后再试。");
        // After a failure the notification stays ongoing with an indeterminate bar.
        builder.setTicker("请重新下载")
            .setContentTitle("下载失败!")
            .setOngoing(true)
            .setProgress(0, 0, true);
        notificationManager.notify(NOTIFY_ID, builder.build());
      }

      @Override
      public String getUrl() {
        return task.url;
      }

      @Override
      public int getType() {
        // Type 4 matches the state set by showNotification, so this listener passes
        // DownloadManager2's success and failure filter.
        return 4;
      }
    };
  }
}

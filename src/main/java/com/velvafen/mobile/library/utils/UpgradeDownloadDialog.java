/*
 * Shows a progress dialog for downloading an installer package from a URL and sends each download
 * event to one of three callback sets: the on-screen dialog, a silent pass-through to a static
 * listener, or an ongoing notification. getLaunchIntent packs the options into an Intent and keeps
 * the calling activity in a static field. onCreate reads the options back, inflates the layout,
 * builds a PendingIntent that reopens this activity, and starts or rejoins the download for the
 * URL. A static map keyed by URL lets a reopened dialog reuse a download object that is still
 * alive. When the activity finishes while that object is still alive, finish() passes it the
 * notification callbacks.
 */
package com.velvafen.mobile.library.utils;

import com.pelbeza.commons.tools.DensityUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.velvafen.mobile.library.http.b;
import com.velvafen.mobile.library.http.c;
import com.velvafen.mobile.library.http.d;
import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

public class UpgradeDownloadDialog extends Activity {
    /**
     * Set once in onCreate and shared by every instance; cancelClick and the notification
     * callbacks dereference it, so they rely on onCreate having run first.
     */
    static NotificationManager mNotificationManager = null;
    /**
     * getLaunchIntent resets this to null, so setNotipDownloadListener has to be called after the
     * intent is built or the listener is lost.
     */
    static c noTipListener;
    /**
     * Every notify and cancel uses this one id, so a new notification replaces the previous one.
     */
    static int NOTIFICATION_ID = 1025;
    /**
     * Entries are added only in startDownload when the object reports alive, and removed on
     * success, failure or a stale lookup.
     */
    static Map<String, d> currentDownloadThreads = new LinkedHashMap<String, d>(8);
    private static int STATUS_INIT = 1;
    static int STATUS_DOWNLOAD = 4;
    static int STATUS_SUCCESS = 8;
    /**
     * Set by cancelClick so that a failure after a user cancel shows no warning toast.
     */
    boolean isCancel = false;
    String appName = "应用";
    boolean fromBackground = false;
    PendingIntent pendingIntent = null;
    /**
     * While true, finish() passes the notification callbacks to a live download; each path that
     * ends the activity on purpose clears it first so that step is skipped.
     */
    boolean touchOutFinish = true;
    private int resId;
    private int height;
    private boolean arrowDismiss = true;
    private static Activity parentActivity;
    private static Intent intent;
    ProgressBar progressBar;
    TextView totalTv;
    TextView titleTv;
    TextView cancelTv;
    TextView installTv;
    boolean showDialog;
    /**
     * Starts at 0, so until the first progress event the install button matches neither status
     * branch and only closes the dialog.
     */
    int status;
    File apkFile;
    String url;
    d downloadThread;
    /**
     * Used when SHOWDIALOG is false: it forwards each event to noTipListener and closes the
     * activity on success or failure.
     */
    private c noTipsDownloadListener = new c() {

        @Override
        public void onProgress(int progress, int count, int totalLength) {
            System.out.println("progress = " + progress);
            if (noTipListener != null) {
                noTipListener.onProgress(progress, count, totalLength);
            }
        }

        @Override
        public void onSuccess(File file) {
            // Clearing the map entry before finish() lets a later launch for the same URL call b.a
            // again instead of reusing this object.
            currentDownloadThreads.remove(url);
            touchOutFinish = false;
            if (noTipListener != null) {
                noTipListener.onSuccess(file);
            }
            finish();
        }

        @Override
        public void onFailed(Exception e) {
            currentDownloadThreads.remove(url);
            touchOutFinish = false;
            if (noTipListener != null) {
                noTipListener.onFailed(e);
            }
            finish();
        }
    };
    /**
     * Callbacks that update the on-screen dialog; each view is null-checked because a custom
     * layout may omit the progress bar or the size text.
     */
    private c normalDownloadListener = new c() {
        boolean isGetLength = false;

        @Override
        public void onSuccess(final File file) {
            if (progressBar != null) {
                progressBar.setProgress(100);
            }
            if (totalTv != null) {
                totalTv.setText("下载完成!");
            }
            status = STATUS_SUCCESS;
            if (installTv != null) {
                installTv.setText("安装");
                installTv.setVisibility(View.VISIBLE);
                apkFile = file;
            }
            if (titleTv != null) {
                titleTv.setText(appName + "下载完成, 是否安装？");
            }
            currentDownloadThreads.remove(url);
            // Installs and closes automatically only for a foreground launch with openDirectly
            // true; a launch from the notification leaves the dialog open with the install button.
            if (!fromBackground && showDialog && downloadThread != null) {
                touchOutFinish = false;
                openApk(UpgradeDownloadDialog.this, file);
                UpgradeDownloadDialog.this.finish();
            }
        }

        @Override
        public void onProgress(int progress, int count, int totalLength) {
            if (progressBar != null) {
                progressBar.setProgress(progress);
                System.out.println("progress = " + progress);
            }
            if (isGetLength == false && totalTv != null) {
                // Integer kilobytes, for example totalLength 2,048,000 gives 2000k, and progress
                // 35 gives 2000 * 35 / 100 = 700, shown as "700k/2000k"; multiplying before
                // dividing keeps precision, and a length under 1024 shows "0k/0k".
                int totalLengthk = totalLength / 1024;
                int progressk = totalLengthk * progress / 100;
                String info = progressk + "k/" + totalLengthk + "k";
                totalTv.setText(info);
            }
            // Each progress event turns the install button into the send-to-background action
            // handled in onCreate.
            status = STATUS_DOWNLOAD;
            if (installTv != null) {
                installTv.setVisibility(View.VISIBLE);
                installTv.setText("放入后台");
            }
        }

        @Override
        public void onFailed(Exception e) {
            if (!isCancel) {
                Toasts.shortToastWarn(UpgradeDownloadDialog.this, "安装包文件下载失败,请稍后再试。");
            }
            currentDownloadThreads.remove(url);
            touchOutFinish = false;
            finish();
        }
    };
    c notificationDownloadListener =
            new c() {
                // One builder is reused for every event, so each notify updates the same
                // notification in place.
                private NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(UpgradeDownloadDialog.this);
                private String titleTemp = "正在更新,下载进度%d";

                @Override
                public void onProgress(int progress, int count, int totalLength) {
                    // The percent sign is appended outside String.format because a bare % inside
                    // the format string would be read as a conversion; progress 42 gives the app
                    // name, the text with 42, then "%".
                    String title = appName + String.format(titleTemp, progress) + "%";
                    Notification notification = mBuilder.setTicker("正在下载").setOngoing(true).setSmallIcon(R.drawable.ic_launcher)
                            .setContentTitle(title)
                            .setProgress(100, progress, false).setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_DEFAULT)
                            .setWhen(System.currentTimeMillis())
                            .build();
                    // Plain assignment replaces all flags the builder set with only the ongoing
                    // flag.
                    notification.flags = Notification.FLAG_ONGOING_EVENT;
                    mNotificationManager.notify(NOTIFICATION_ID, notification);
                }

                @Override
                public void onSuccess(File file) {
                    String title = appName + "下载完成";
                    // Not ongoing any more, so the user can dismiss it; tapping it reopens this
                    // activity through pendingIntent.
                    Notification notification = mBuilder.setTicker("正在下载").setContentTitle(title).setOngoing(false)
                            .setProgress(100, 100, false).setSmallIcon(R.drawable.ic_launcher)
                            .setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_DEFAULT)
                            .build();
                    mNotificationManager.notify(NOTIFICATION_ID, notification);
                }

                @Override
                public void onFailed(Exception e) {
                    if (!isCancel) {
                        Toasts.shortToastWarn(UpgradeDownloadDialog.this, "安装包文件下载失败,请稍后再试。");
                    }
                    currentDownloadThreads.remove(url);
                    // The failure notification stays ongoing and shows an indeterminate bar, since
                    // setProgress(0, 0, true) has no maximum.
                    Notification notification = mBuilder.setTicker("请重新下载").setContentTitle("下载失败!").setOngoing(true)
                            .setProgress(0, 0, true).setSmallIcon(R.drawable.ic_launcher)
                            .setContentIntent(pendingIntent).setPriority(Notification.PRIORITY_DEFAULT)
                            .build();
                    mNotificationManager.notify(NOTIFICATION_ID, notification);
                }
            };

    /**
     * 获取跳向自己的Intent
     *
     * @param context      上下文信息
     * @param url          安装包URL
     * @param layoutId     弹出的布局ID
     * @param height       弹出窗的高度
     * @param appName      应用名称
     * @param openDirectly 是否直接下载并安装
     * @param arrowDismiss 是否允许点 击空白区域 或者 back 返回后立即消失
     */
    public static Intent getLaunchIntent(Activity context, String url, int layoutId,
                                         int height, String appName, boolean openDirectly, boolean arrowDismiss) {
        // The Intent and the parent activity are static, so each call replaces the values from any
        // earlier call.
        intent = new Intent();
        parentActivity = context;
        intent.setClass(context, UpgradeDownloadDialog.class);
        intent.putExtra("URL", url);
        intent.putExtra("LAYOUTID", layoutId);
        intent.putExtra("HEIGHT", height);
        intent.putExtra("SHOWDIALOG", openDirectly);
        intent.putExtra("APPNAME", appName);
        intent.putExtra("ARROWDISMISS", arrowDismiss);//点空白处是否消失 或 back
        noTipListener = null;
        return intent;
    }

    public static void setNotipDownloadListener(c listener) {
        noTipListener = listener;
    }

    /**
     * 判断是否下载文件是否为下载完成的文件
     */
    public static File detectFile(String url) {
        return b.b(url);
    }

    @SuppressLint("NewApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults: no LAYOUTID gives -1 and the built-in layout, no HEIGHT gives 0 and then 150,
        // and no SHOWDIALOG means the dialog is shown.
        url = getIntent().getStringExtra("URL");
        resId = getIntent().getIntExtra("LAYOUTID", -1);
        height = getIntent().getIntExtra("HEIGHT", 0);
        showDialog = getIntent().getBooleanExtra("SHOWDIALOG", true);
        appName = getIntent().getStringExtra("APPNAME");
        arrowDismiss = getIntent().getBooleanExtra("ARROWDISMISS", true);//点空白处是否消失 或 back

        if (appName == null || appName.isEmpty()) {
            appName = "应用";
        }
        if (height <= 0) {
            height = 150;
        }
        View vi = null;
        if (resId > 0) {
            vi = LayoutInflater.from(UpgradeDownloadDialog.this).inflate(resId, null);
        } else {
            vi = LayoutInflater.from(UpgradeDownloadDialog.this).inflate(R.layout.update_download, null);
        }
        // Height is in dp and converted to pixels here; for example the default 150 becomes 150
        // times the screen density.
        setContentView(vi, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                DensityUtils.dip2px(UpgradeDownloadDialog.this, height)));
        if (mNotificationManager == null) {
            System.out.println("init Notification Manager");
            mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }
        progressBar = (ProgressBar) findViewById(R.id.progress_pb);
        cancelTv = (TextView) findViewById(R.id.cancel_btn);
        totalTv = (TextView) findViewById(R.id.total_tv);
        titleTv = (TextView) findViewById(R.id.title_tv);
        // A custom layout has to contain title_tv, cancel_btn and install_btn, because they are
        // dereferenced here without a null check.
        titleTv.setText(appName + "正在更新");

        cancelTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelClick();
            }
        });
        installTv = (TextView) findViewById(R.id.install_btn);
        installTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (status == STATUS_SUCCESS) {
                    if (apkFile != null && apkFile.exists()) {
                        openApk(UpgradeDownloadDialog.this, apkFile);
                    }
                } else if (status == STATUS_DOWNLOAD) {
                    downloadThread.a(notificationDownloadListener);
                }
                touchOutFinish = false;
                UpgradeDownloadDialog.this.finish();
            }
        });
        // FROM_BACKGROUND is read before the intent is changed; the changed intent makes a tap on
        // the notification reopen a visible dialog marked as coming from the background, which
        // turns off auto-install.
        fromBackground = getIntent().getBooleanExtra("FROM_BACKGROUND", false);
        getIntent().putExtra("SHOWDIALOG", true);
        getIntent().putExtra("FROM_BACKGROUND", true);
        pendingIntent =
                PendingIntent.getActivity(UpgradeDownloadDialog.this, 1, getIntent(), PendingIntent.FLAG_CANCEL_CURRENT);
        // Clears any old notification, since the dialog now shows the progress itself.
        mNotificationManager.cancel(NOTIFICATION_ID);
        startDownloading();
        // In silent mode the on-screen callbacks set by startDownload are replaced right away and
        // the activity closes, leaving only noTipListener to get events.
        if (!showDialog && downloadThread != null) {
            downloadThread.a(noTipsDownloadListener);//不tip
            touchOutFinish = false;
            finish();
        }
        // 点空白处 或者 back 立即消失
        setFinishOnTouchOutside(arrowDismiss);
    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @SuppressLint("NewApi")
    static public void openApk(Activity mContext, File file) {
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        // 打开模式
        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        mContext.startActivity(intent);
        if (parentActivity != null && !parentActivity.isDestroyed()) {
            parentActivity.finish();
        }
        if (mContext != null && !mContext.isDestroyed()) {
            // When mContext is this dialog, this call goes through the overridden finish(), so
            // touchOutFinish decides whether the notification callbacks are passed on.
            mContext.finish();
        }
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void startDownloading() {
        // A null or empty URL starts nothing, so downloadThread stays null and the later null
        // checks skip every download step.
        if (url != null && !url.isEmpty()) {
            startDownload();
        }
    }

    public void startDownload() {
        isCancel = false;
        // Reuses a live download for the same URL by passing it the on-screen callbacks instead of
        // calling b.a again.
        downloadThread = currentDownloadThreads.get(url);
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.a(normalDownloadListener);
        } else {
            // Drops a stale entry first, so the map never keeps an object that reports not alive.
            currentDownloadThreads.remove(url);
            downloadThread = b.a(url, normalDownloadListener);
            if (downloadThread != null && downloadThread.isAlive()) {
                currentDownloadThreads.put(url, downloadThread);
            }
        }
    }

    final void cancelClick() {
        isCancel = true;
        mNotificationManager.cancel(NOTIFICATION_ID);
        // A live download is interrupted and the activity stays open; it closes only if a failure
        // callback later calls finish().
        if (downloadThread != null && downloadThread.isAlive()) {
            downloadThread.interrupt();
        } else {
            touchOutFinish = false;
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // 是否允许 点 back 消失
        if (arrowDismiss) {
            super.onBackPressed();
        }
    }

    @Override
    public void finish() {
        // 仍在下载时改由通知栏显示进度
        if (touchOutFinish && downloadThread != null && downloadThread.isAlive()) {
            downloadThread.a(notificationDownloadListener);
        }
        super.finish();
    }
}

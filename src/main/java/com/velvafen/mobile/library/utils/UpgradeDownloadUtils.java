package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import com.velvafen.mobile.library.activity.UpgradeDownloadDialog;
import com.pelbeza.commons.tools.Container;
import com.pelbeza.commons.tools.MD5;
import com.pelbeza.commons.tools.SecurityChecker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.common.permission.DownloadManager2;

/**
 * Downloads the upgrade package of one command at a time, and reports its progress to the observers
 * (the download dialog, the notification). The dialog sends 2 (cancel) or 4 (closed: go on in the
 * background, under the notification) to the command handler.
 */
public class UpgradeDownloadUtils {

    public interface DownloadListener {
        void onProgress(int current, int max, int maxError, String currentError);

        void onSuccess(File file);

        void onFailed(Exception e);

        String getUrl();

        int getType();
    }

    /**
     * What to download and how to show it; showType bit 0 opens the finished dialog when the
     * download ends, bit 1 shows the download dialog.
     */
    public static class DownloadCommand {
        public String url;
        public Activity activity;
        public String appName;
        public boolean arrowDismiss = true;
        public int dialogResid;
        public int dialogHeight;
        public int showType;
        View.OnClickListener onCancelListener;

        public void setOnCancelListener(View.OnClickListener onCancelListener) {
            this.onCancelListener = onCancelListener;
        }
    }

    public static class DownloadCommandFactory {

        public static DownloadCommand createDialogCommand(String url, Activity activity, String appName,
                                                          boolean arrowDismiss) {
            DownloadCommand command = create(url, activity, appName);
            command.arrowDismiss = arrowDismiss;
            command.showType = 2;
            return command;
        }

        public static DownloadCommand createNotificationCommand(String url, Activity activity, String appName) {
            DownloadCommand command = create(url, activity, appName);
            command.showType = 1;
            return command;
        }

        private static DownloadCommand create(String url, Activity activity, String appName) {
            DownloadCommand command = new DownloadCommand();
            command.url = url;
            command.activity = activity;
            command.appName = appName;
            return command;
        }
    }

    private static UpgradeDownloadUtils instance;

    private final List<DownloadListener> progressObservers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private DownloadCommand command;
    private volatile boolean downloading;
    private volatile boolean cancelled;
    private volatile Thread worker;

    private final Handler commandHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2) {
                cancelled = true;
                if (command != null && command.onCancelListener != null) {
                    command.onCancelListener.onClick(null);
                }
            } else if (msg.what == 4 && downloading) {
                UpgradeDownloadNotification.getInstance().showNotification(command);
            }
        }
    };

    private UpgradeDownloadUtils() {
    }

    public static synchronized UpgradeDownloadUtils getInstance() {
        if (instance == null) {
            instance = new UpgradeDownloadUtils();
        }
        return instance;
    }

    public Handler getCommandHandler() {
        return commandHandler;
    }

    public void addProgressObserver(DownloadListener listener) {
        if (listener != null && !progressObservers.contains(listener)) {
            progressObservers.add(listener);
        }
    }

    public void removeProgressObserver(DownloadListener listener) {
        progressObservers.remove(listener);
    }

    public Iterator<DownloadListener> getProgressObservers() {
        return progressObservers.iterator();
    }

    public void setShowType(int showType) {
        if (command != null) {
            command.showType = showType;
        }
    }

    /** Starts the command's download (unless that package is downloading already) and shows it. */
    public void sendDownloadCommand(DownloadCommand command) {
        if (command == null) {
            return;
        }
        if (!downloading || this.command == null || !command.url.equals(this.command.url)) {
            this.command = command;
            startDownload(command.url);
        } else {
            this.command = command;
        }
        if ((command.showType & 2) == 2) {
            Intent intent = UpgradeDownloadDialog.newIntent(command.url, command.dialogResid, command.dialogHeight,
                    command.appName, command.arrowDismiss);
            if (command.activity != null && !command.activity.isFinishing()) {
                command.activity.startActivity(intent);
            } else {
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Container.getContext().startActivity(intent);
            }
        } else {
            UpgradeDownloadNotification.getInstance().showNotification(command);
        }
    }

    private void startDownload(final String url) {
        downloading = true;
        cancelled = false;
        worker = new Thread(new Runnable() {
            @Override
            public void run() {
                File file = getFile(url);
                File temp = new File(file.getPath() + ".tmp");
                HttpURLConnection connection = null;
                try {
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    int total = connection.getContentLength();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(temp);
                    byte[] buffer = new byte[8192];
                    long read = 0;
                    int percent = -1;
                    int n;
                    try {
                        while ((n = in.read(buffer)) != -1) {
                            if (cancelled || Thread.currentThread() != worker) {
                                throw new InterruptedException("download cancelled");
                            }
                            out.write(buffer, 0, n);
                            read += n;
                            int now = total > 0 ? (int) (read * 100 / total) : 0;
                            if (now != percent) {
                                percent = now;
                                notifyProgress(now, total);
                            }
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (!temp.renameTo(file)) {
                        throw new java.io.IOException("cannot keep " + file);
                    }
                    notifyDone(file, null);
                } catch (Exception e) {
                    temp.delete();
                    notifyDone(null, e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        });
        worker.start();
    }

    private void notifyProgress(final int current, final int max) {
        final Thread caller = Thread.currentThread();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (caller != worker) {
                    return;
                }
                for (DownloadListener listener : progressObservers) {
                    listener.onProgress(current, max, 0, null);
                }
            }
        });
    }

    private void notifyDone(final File file, final Exception e) {
        final Thread caller = Thread.currentThread();
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (caller != worker) {
                    return;
                }
                downloading = false;
                if (file == null && cancelled) {
                    // A cancelled download ends quietly.
                    return;
                }
                for (DownloadListener listener : progressObservers) {
                    if (file != null) {
                        listener.onSuccess(file);
                    } else {
                        listener.onFailed(e);
                    }
                }
            }
        });
    }

    private static File getFile(String url) {
        File dir = Container.getContext().getExternalFilesDir("upgrade");
        if (dir == null) {
            dir = new File(Container.getContext().getFilesDir(), "upgrade");
        }
        dir.mkdirs();
        return new File(dir, MD5.getMD5(url) + ".apk");
    }

    /** The package of this URL when it has been downloaded in full, else null. */
    public static File detectFile(String url) {
        File file = getFile(url);
        return file.exists() ? file : null;
    }

    /** Checks the package's signature, then opens the installer; the callback hears the result. */
    public static void openApk(final File file, final Activity activity, final SecurityChecker.VerifyApkCallback callback) {
        SecurityChecker.getInstance().asyncVerifyApk(file, activity, false, new SecurityChecker.VerifyApkCallback() {
            @Override
            public void onSuccess() {
                activity.startActivity(DownloadManager2.buildInstallIntent(activity, file));
                if (callback != null) {
                    callback.onSuccess();
                }
            }

            @Override
            public void onFail() {
                file.delete();
                if (callback != null) {
                    callback.onFail();
                }
            }
        });
    }
}

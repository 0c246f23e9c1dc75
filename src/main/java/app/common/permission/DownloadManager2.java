/*
 * Coordinates an app-upgrade download: startDownload records the task as currentTask, asks
 * DownloadService to fetch its URL, and then opens the upgrade dialog, attaches a progress
 * notification through UpgradeNotifier, or marks the manager idle, setting state to 2, 4 or 1. The
 * shared downloadListener passes progress, success and failure events to the manager-wide listener
 * list and then to the current task's own listeners, filtering by URL or by state. DownloadHandler
 * lets callers trigger install, cancel, notification or restart by message code. Installing asks
 * for the unknown-sources permission, checks the archive's package name and verifies the file with
 * HotpatchVerifier before the system installer is launched.
 */
package app.common.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import androidx.core.content.FileProvider;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.utils.DownloadService;
import com.velvafen.mobile.delivery.utils.UpgradeDownloadDialog;
import com.qw.soul.permission.bean.Special;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import lib.permission.PermissionManager;
import lib.permission.callback.PermissionCallback;
import lib.permission.entity.PermissionItem;
import app.util3.AppContextHolder;

public class DownloadManager2 {
    /**
     * Bit value of the current mode: 1 idle, 2 upgrade dialog opened, 4 notification attached, and
     * 0 until one of those runs. Success and failure callbacks are filtered against it.
     */
    public int state;
    /**
     * Task passed to the last startDownload; the handler, cancelTask and the verify-failure path
     * read it, and its own listeners also receive download events.
     */
    public DownloadTask currentTask;

    public DownloadManager2() {
    }

    /**
     * One download: where to fetch it, which activity may host UI, how progress is presented
     * (mode), and an optional per-task listener list that may stay null.
     */
    public static class DownloadTask {

        public int buildCode;
        public int versionCode;
        public Activity activity;
        /**
         * Selects the path in startDownload: 1 opens the dialog, 2 attaches a notification, any
         * other value marks idle. UpgradeNotifier also tests bit 1 on success to decide whether to
         * open the dialog itself.
         */
        public int mode;
        public String versionName;
        public List<TaskListener> listeners;
        public View.OnClickListener cancelListener;
        public String url;
        public boolean cancelable;

        public DownloadTask(Activity activity, String url, String versionName) {
            this.activity = activity;
            this.url = url;
            this.versionName = versionName;
        }

        public void setOnCancelListener(View.OnClickListener cancelListener) {
            this.cancelListener = cancelListener;
        }

        /**
         * Returns an empty iterator when no per-task list was set, so the loops in
         * downloadListener need no null check.
         */
        public Iterator iterateListeners() {
            if (listeners == null) {
                return new Iterator() {
                    @Override
                    public boolean hasNext() {
                        return false;
                    }

                    @Override
                    public Object next() {
                        return null;
                    }

                    @Override
                    public void remove() {
                    }
                };
            }
            return listeners.iterator();
        }
    }

    public static class DownloadTaskFactory {
        /**
         * Always sets mode 1, so a task made here opens the upgrade dialog when started.
         */
        public static DownloadTask createTask(String url, Activity activity, String versionName, boolean cancelable) {
            DownloadTask newTask = new DownloadTask(activity, url, versionName);
            newTask.mode = 1;
            newTask.cancelable = cancelable;
            return newTask;
        }
    }

    public static DownloadManager2 instance;

    /**
     * Lazily creates the shared manager on first call; UpgradeNotifier and the verify callbacks
     * reach the same instance through it.
     */
    public static DownloadManager2 getInstance() {
        if (instance == null) {
            instance = new DownloadManager2();
        }
        return instance;
    }

    /**
     * Single sink handed out by getDownloadListener; each event goes first to manager-wide
     * listeners, then to the current task's listeners.
     */
    public FileLoader.DownloadListener downloadListener = new FileLoader.DownloadListener() {
        @Override
        public void onProgress(final int progress, int downloaded, int length, String url) {
            DevUtil.d("devtag", "progress = " + progress);
            Iterator iterator = listenerIterator();
            while (iterator.hasNext()) {
                TaskListener taskListener = (TaskListener) iterator.next();
                // Progress is routed by URL, not by state; TextUtils.equals treats two nulls as
                // equal, so a listener with a null URL receives progress reported for a null URL.
                if (TextUtils.equals(taskListener.getUrl(), url)) {
                    taskListener.onProgress(progress, downloaded, length, url);
                }
            }

            if (currentTask != null) {
                Iterator updateIterator = currentTask.iterateListeners();
                while (updateIterator.hasNext()) {
                    TaskListener taskListener = (TaskListener) updateIterator.next();
                    if (TextUtils.equals(taskListener.getUrl(), url)) {
                        taskListener.onProgress(progress, downloaded, length, url);
                    }
                }
            }
        }

        @Override
        public void onSuccess(final File file, final boolean isExsit) {
            // Delivery is deferred 700 ms on the main handler, so listeners run on the main
            // thread; the flag passed on is false whatever isExsit was.
            AppContextHolder.getMainHandler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    Iterator iterator = listenerIterator();
                    while (iterator.hasNext()) {
                        DownloadManager2.TaskListener taskListener = (DownloadManager2.TaskListener) iterator.next();
                        // A listener gets the event only if its type contains every bit of state:
                        // with state 4 a type-4 notifier passes (4 & 4 == 4), with state 2 it is
                        // skipped (4 & 2 == 0), and with state 0 every listener passes.
                        if ((taskListener.getType() & state) == state) {
                            taskListener.onSuccess(file, false);
                        }
                    }
                    if (currentTask != null) {
                        Iterator updateIterator = currentTask.iterateListeners();
                        while (updateIterator.hasNext()) {
                            DownloadManager2.TaskListener taskListener = (DownloadManager2.TaskListener) updateIterator.next();
                            if ((taskListener.getType() & state) == state) {
                                taskListener.onSuccess(file, false);
                            }
                        }
                    }
                }

            }, 700);

        }

        @Override
        public void onFailure(Exception e) {
            // Unlike onSuccess, failures are delivered at once on the calling thread, with the
            // same type and state filter.
            Iterator iterator = listenerIterator();
            while (iterator.hasNext()) {
                DownloadManager2.TaskListener taskListener = (DownloadManager2.TaskListener) iterator.next();
                if ((taskListener.getType() & state) == state) {
                    taskListener.onFailure(e);
                }
            }
            if (currentTask != null) {
                Iterator updateIterator = currentTask.iterateListeners();
                while (updateIterator.hasNext()) {
                    DownloadManager2.TaskListener taskListener = (DownloadManager2.TaskListener) updateIterator.next();
                    if ((taskListener.getType() & state) == state) {
                        taskListener.onFailure(e);
                    }
                }
            }
        }
    };

    public Handler handler;

    /**
     * Lazily creates a DownloadHandler bound to the looper of the first calling thread; the
     * handler holds the manager only weakly.
     */
    public Handler getHandler() {
        if (handler == null) {
            handler = new DownloadHandler(this);
        }
        return handler;
    }

    /**
     * Manager-wide listeners, kept across tasks; UpgradeNotifier removes an existing type-4 entry
     * here before adding its own.
     */
    public List<TaskListener> listeners = new LinkedList<>();

    public void startDownload(DownloadTask task) {
        // The task is recorded before the service starts, so the handler and listeners can find it
        // even if starting the service fails.
        currentTask = task; //启动下载服务（开始下载）
        Intent intent = new Intent(AppContextHolder.getContext(), DownloadService.class);
        intent.putExtra("url", task.url);
        try {
            // startService can throw, for example when background service starts are not allowed;
            // the error then goes to listeners through downloadListener.onFailure and state stays
            // unchanged.
            AppContextHolder.getContext().startService(intent);
            if (task.mode == 1) {
                openInstaller(task);
            } else if (task.mode == 2) {
                showNotification(task);
            } else {
                markIdle();
            }
        } catch (Exception e) {
            e.printStackTrace();
            downloadListener.onFailure(e);
        }
    }

    public final void markIdle() {
        state = 1;
    }

    /**
     * Tells DownloadService to stop via the cancel extra, removes the upgrade notification, then
     * posts the task's cancel listener to the main thread with a new View carrying the install_btn
     * id, since onClick needs a view. Does nothing when no task was started; any exception is only
     * printed.
     */
    public final void cancelTask() {
        try {
            if (currentTask == null) return;
            Intent intent = new Intent(AppContextHolder.getContext(), DownloadService.class);
            intent.putExtra("cancel", true);
            AppContextHolder.getContext().startService(intent);
            UpgradeNotifier.getInstance().cancelNotification();
            if (currentTask.cancelListener != null) {
                AppContextHolder.getMainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        View view = new View(AppContextHolder.getContext());
                        view.setId(R.id.install_btn);
                        currentTask.cancelListener.onClick(view);
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void openInstaller(final DownloadTask task) {
        // Without a live activity the dialog cannot be shown, so state and the notification are
        // left as they were.
        if (task.activity == null || task.activity.isFinishing()) {
            return;
        }
        Intent intent = UpgradeDownloadDialog.createStartIntent(task.url, task.versionCode, task.buildCode, task.versionName, task.cancelable);
        task.activity.startActivity(intent);
        // State moves to 2 only after the dialog activity is started, and any upgrade notification
        // is cleared.
        state = 2;
        UpgradeNotifier.getInstance().cancelNotification();
    }

    public final void showNotification(DownloadTask task) {
        // attachTask registers a type-4 listener, and state 4 lets that listener pass the success
        // and failure filter. State becomes 4 even when attachTask rejects a null task.
        UpgradeNotifier.getInstance().attachTask(task);
        state = 4;
    }

    public static class DownloadHandler extends Handler {
        /**
         * Weak reference so a pending message does not keep the manager reachable; messages
         * arriving after it is collected are dropped.
         */
        public final WeakReference<DownloadManager2> manager;

        public DownloadHandler(DownloadManager2 manager) {
            this.manager = new WeakReference<>(manager);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            final DownloadManager2 m = manager.get();
            if (m == null) return;
            switch (msg.what) {
                // Installs the cached file for the current task, showing an error toast when there
                // is no task or no file.
                case 1:
                    if (getCurrentTask(m) == null) {
                        DDToast.s("程序出错了，请重新下载");
                        return;
                    }
                    File file = getDownloadFile(getCurrentTask(m).url);
                    if (file != null && file.exists()) {
                        Activity activity = getCurrentTask(m).activity;
                        // The double negation reduces to msg.obj instanceof Activity; when true,
                        // that activity replaces the task's activity as host for the install flow.
                        if (!(msg.obj == null || !(msg.obj instanceof Activity))) {
                            activity = (Activity) msg.obj;
                        }
                        // isUserActive is true here, so a package-name mismatch ends in a toast
                        // rather than an activity restart.
                        installApk(file, activity, null, true);
                    } else {
                        DDToast.s("程序出错了，请重新下载");
                    }
                    break;
                case 2:
                    cancelTaskOf(m);
                    break;
                case 4:
                    showNotificationOf(m, getCurrentTask(m));
                    break;
                case 8:
                    m.startDownload(getCurrentTask(m));
                    break;
                default:
                    break;
            }
        }
    }


    public void addListener(TaskListener listener) {
        listeners.add(listener);
    }

    public FileLoader.DownloadListener getDownloadListener() {
        return downloadListener;
    }

    public void removeListener(TaskListener listener) {
        listeners.remove(listener);
    }

    public interface TaskListener extends FileLoader.DownloadListener {

        int getType();

        String getUrl();
    }

    public void setState(int state) {
        this.state = state;
    }

    public static DownloadTask getCurrentTask(DownloadManager2 manager) {
        return manager.currentTask;
    }

    public static void cancelTaskOf(DownloadManager2 manager) {
        manager.cancelTask();
    }

    public static void showNotificationOf(DownloadManager2 manager, DownloadTask currentTask) {
        manager.showNotification(currentTask);
    }

    public static void openInstallerOf(DownloadManager2 manager, DownloadTask currentTask) {
        manager.openInstaller(currentTask);
    }

    public static int getState(DownloadManager2 manager) {
        return manager.state;
    }

    public Iterator listenerIterator() {
        return listeners.iterator();
    }

    /**
     * Looks up the file FileLoader cached for this URL; the handler treats null or a missing file
     * as a failed download.
     */
    public static File getDownloadFile(String url) {
        return FileLoader.getCachedFile(url);
    }

    /*****************************************Util**********************************************/

    public static String getFileProviderAuthority(Context ctx) {
        // Scans this app's own declared providers for a FileProvider with one fixed authority and
        // returns that authority; returns null when the package lookup fails or no provider
        // matches, and buildInstallIntent passes the result to FileProvider.getUriForFile.
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo packageInfo = pm.getPackageInfo(ctx.getPackageName(), PackageManager.GET_PROVIDERS);
            for (ProviderInfo provider : packageInfo.providers) {
                if (FileProvider.class.getName().equals(provider.name)) {
                    if (provider.authority.equals("com.mobile.dada.provider")) {
                        return provider.authority;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        return null;
    }

    /**
     * Builds an ACTION_VIEW intent for the APK. NEW_TASK is needed because the intent is started
     * from the application context after verification. From Android 7.0 a FileProvider content URI
     * replaces the file URI, with read grants set on the intent so the installer can open it.
     */
    public static Intent buildInstallIntent(Context context, File apkFile) {
        // 7.0+以上版本
        Intent install = new Intent();
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        install.setAction(Intent.ACTION_VIEW);
        Uri apkUri = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = FileProvider.getUriForFile(context, getFileProviderAuthority(context), apkFile);
            // These grants name this app's own package as grantee; the intent flags below are what
            // pass read access to the activity that receives the intent.
            context.grantUriPermission(context.getPackageName(), apkUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
            context.grantUriPermission(context.getPackageName(), apkUri, Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
        } else {
            // 7.0以下
            apkUri = Uri.fromFile(apkFile);
        }
        install.setDataAndType(apkUri,
                "application/vnd.android.package-archive");
        return install;
    }

    /**
     * Entry to the install flow: requests the unknown-sources special permission, and the callback
     * continues to verification only when it is granted; a denial shows a toast.
     */
    public static void installApk(File apkFile, Activity activity, HotpatchVerifier.HotpatchCallback callback, boolean isUserActive) {
        PermissionCallback permissionCallback = new InstallPermissionCallback(activity, apkFile, isUserActive, callback);
        PermissionManager.getInstance().requestPermission(Special.UNKNOWN_APP_SOURCES, permissionCallback);
    }

    private static class InstallPermissionCallback implements PermissionCallback {

        private final Activity activity;
        private final File file;
        /**
         * Set from isUserActive: true makes a package-name mismatch end in a toast, false restarts
         * the activity with force_update and still verifies the file.
         */
        private final boolean showToast;
        private final HotpatchVerifier.HotpatchCallback callback;

        private InstallPermissionCallback(Activity activity, File file, boolean showToast, HotpatchVerifier.HotpatchCallback callback) {
            this.activity = activity;
            this.file = file;
            this.showToast = showToast;
            this.callback = callback;
        }

        @Override
        public void onGranted(PermissionItem permission) {
            //验证下载文件的包名
            PackageInfo packageInfo = activity.getPackageManager().getPackageArchiveInfo(file.getPath(), PackageManager.GET_ACTIVITIES);
            // An archive that cannot be parsed yields null and goes to verification, as does one
            // whose package name equals the expected fixed name.
            if (packageInfo == null || TextUtils.equals(packageInfo.packageName, "com.velvafen.mobile.android")) {
                InstallVerifyCallback call = new InstallVerifyCallback(this);
                // The public key is loaded before each verification; the outcome arrives on
                // InstallVerifyCallback.
                HotpatchVerifier.getInstance().loadPublicKey(AppContextHolder.getContext());
                HotpatchVerifier.getInstance().verifyInBackground(file, activity, true, call);
            } else if (showToast) {
                DDToast.s(AppContextHolder.getContext().getString(R.string.install_failed_not_dada_app));
            } else {
                // Restarts the host activity with CLEAR_TOP and a force_update extra, then
                // verifies the file the same way as the matching case.
                Intent intent = new Intent(activity, activity.getClass());
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("force_update", true);
                activity.startActivity(intent);
                InstallVerifyCallback call = new InstallVerifyCallback(this);
                HotpatchVerifier.getInstance().loadPublicKey(AppContextHolder.getContext());
                HotpatchVerifier.getInstance().verifyInBackground(file, activity, true, call);
            }
        }

        @Override
        public void onDenied(PermissionItem permission) {
            DDToast.s("安装应用失败，请重试并允许安装未知来源应用");
        }

        private class InstallVerifyCallback implements HotpatchVerifier.HotpatchCallback {

            private final InstallPermissionCallback permissionCallback;

            private InstallVerifyCallback(InstallPermissionCallback permissionCallback) {
                this.permissionCallback = permissionCallback;
            }


            @Override
            public void onFail() {
                DDToast.s("安装文件验证出错，请重新下载");
                // The rejected file is deleted, so a later cached-file lookup for this URL no
                // longer finds it.
                FileLoader.deleteFile(permissionCallback.file);
                if (getCurrentTask(DownloadManager2.getInstance()) != null) {
                    // With a task present, the upgrade dialog is reopened (state 2 if its activity
                    // is live), and a runnable is queued through UpgradeDownloadDialog.enqueueTask
                    // that reports a verification failure through downloadListener.onFailure.
                    openInstallerOf(DownloadManager2.getInstance(), getCurrentTask(DownloadManager2.getInstance()));
                    UpgradeDownloadDialog.enqueueTask(new VerifyFailRunnable(this));

                }
                if (permissionCallback.callback != null) {
                    try {
                        permissionCallback.callback.onFail();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
            }

            public class VerifyFailRunnable implements Runnable {

                private final InstallVerifyCallback verifyCallback;

                public VerifyFailRunnable(InstallVerifyCallback verifyCallback) {
                    this.verifyCallback = verifyCallback;
                }

                @Override
                public void run() {
                    DownloadManager2.getInstance().getDownloadListener().onFailure(new Exception("文件验证出错了"));
                }
            }

            @Override
            public void onSuccess() {
                // The caller's callback runs before the installer starts; any throwable it raises
                // is printed and swallowed so the install still launches.
                if (permissionCallback.callback != null) {
                    try {
                        permissionCallback.callback.onSuccess();
                    } catch (Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }
                AppContextHolder.getContext().startActivity(buildInstallIntent(permissionCallback.activity, permissionCallback.file));
            }
        }
    }
}

/*
 * Detects installed apps that remote config marks as conflicting and offers a dialog to uninstall
 * them, and prompts the user to install or download apps that remote config lists as needed.
 * checkConflictingApps must run first: it stores the installed package list and sets hasConflict,
 * conflictNames and conflictPackage, which showConflictDialog and promptNeedInstallApps then read.
 * All state sits in static fields shared by these calls. currentDialog is checked so that no new
 * install prompt is posted while one is showing, and allInstalled stops all further prompting once
 * every pending app has been found.
 */
package app.conflict.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.velvafen.mobile.delivery.R;
import com.velvafen.mobile.delivery.view.multidialog.MultiDialogView;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.view.DDToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import app.common.permission.DownloadManager2;
import app.common.permission.HotpatchVerifier;
import app.dialog.callback2.BaseDialogHelper;
import app.util3.AppContextHolder;
import app.util3.CollectionUtils;
import app.util3.JsonUtil2;
import app.util3.RemoteConfig;

/**
 * 冲突app 检测类
 *
 */
public class ConflictAppChecker {
    /**
     * Set by checkConflictingApps when any conflict key is a substring of an installed package;
     * showConflictDialog branches on it.
     */
    public static boolean hasConflict;
    /**
     * Labels of every matched conflict app, each followed by a space, e.g. "X Y ". The uninstall
     * button cuts it to the first label.
     */
    public static String conflictNames;

    /**
     * Full installed package name of the first match in a check, used as the uninstall target;
     * reset to null at the start of each check.
     */
    public static String conflictPackage;

    /**
     * Maps a conflict key, matched as a substring, to its display label, parsed from the
     * "conflictApps" config.
     */
    public static Map<String, String> conflictAppLabels;

    /**
     * Copy of the list given to the last checkConflictingApps call; promptNeedInstallApps returns
     * early while it is empty.
     */
    public static List<String> installedPackages = new ArrayList<>();

    /**
     * Apps still to be installed, keyed by package name; filled from config only when empty, and
     * entries are dropped once found installed.
     */
    public static Map<String, AppInfo2> pendingApps = new HashMap<>();

    // 判断所有App是否已经安装，如果是那么就不再提醒安装
    public static boolean allInstalled = false;

    public static MultiDialogView currentDialog;

    public static MultiDialogView getCurrentDialog() {
        return currentDialog;
    }

    /**
     * Returns its argument so it can wrap a builder chain, as InstallPromptTask.run does.
     */
    public static MultiDialogView setCurrentDialog(MultiDialogView currentDialog) {
        ConflictAppChecker.currentDialog = currentDialog;
        return currentDialog;
    }

    public static String getConflictNames() {
        return conflictNames;
    }

    /**
     * Returns the new value so the click handler can assign and use it in one step.
     */
    public static String setConflictNames(String names) {
        ConflictAppChecker.conflictNames = names;
        return ConflictAppChecker.conflictNames;
    }

    public static String getConflictPackage() {
        return conflictPackage;
    }

    /**
     * Takes a fresh snapshot of installed packages, reloads the conflict map and recomputes the
     * conflict state. Example: map {"com.x":"X","com.y":"Y"} with installed ["com.x.pro"] gives
     * hasConflict true, conflictNames "X " and conflictPackage "com.x.pro".
     */
    public static void checkConflictingApps(List<String> packages) {
        installedPackages = new ArrayList<>();
        installedPackages.addAll(packages);
        loadConflictApps();
        // The flags are reset only after the snapshot is stored, so an empty list or an empty map
        // still leaves installedPackages updated and no conflict reported.
        hasConflict = false;
        conflictPackage = null;
        StringBuffer conflictApp = new StringBuffer();
        if (CollectionUtils.isEmpty(packages)) {
            return;
        }

        if (conflictAppLabels == null || conflictAppLabels.size() == 0) {
            return;
        }
        // Labels are appended in HashMap key order, and conflictPackage is set only on the first
        // match, so the first label and conflictPackage belong to the same key.
        for (String pkg : conflictAppLabels.keySet()) {
            if (matchInstalledPackage(packages, pkg)) {
                hasConflict = true;
                conflictApp.append(conflictAppLabels.get(pkg)).append(" ");
            }
        }
        if (hasConflict) {
            conflictNames = conflictApp.toString();
        }
    }

    /**
     * 提示框App下载
     *
     * @param activity activity
     */
    public static void promptNeedInstallApps(Activity activity) {
        // allInstalled is never set back to false here, so once every pending app was found, later
        // calls do nothing.
        if (allInstalled) return;

        /*******************[begin]解析远程配置信息**********************/
        if (pendingApps.isEmpty()) {
            // Parsed only while pendingApps is empty, so entries from an earlier call are kept;
            // keys are sources and values are comma-separated strings.
            String npStr = RemoteConfig.getString("needInstallApps");
            // 解析远程配置
            if (TextUtils.isEmpty(npStr)) return;

            Map<String, Object> needInstallAppList = new HashMap<>();
            try {
                needInstallAppList = JsonUtil2.parseObject(npStr, HashMap.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A failed parse leaves the map empty and ends the call; installedPackages must
            // already hold the list from checkConflictingApps.
            if (needInstallAppList.isEmpty() || installedPackages.isEmpty()) return;

            for (Map.Entry<String, Object> entry : needInstallAppList.entrySet()) {
                // source 为 none 或者当前 adcode
                String source = entry.getKey().toString();

                // An entry whose key is neither "none" nor the current adcode is skipped, and
                // later matching entries are still read.
                if (!TextUtils.equals(source, "none") && !TextUtils.equals(source, PhoneInfo.adcode))
                    continue;

                String appPackageInfo = entry.getValue().toString();

                try {
                    String packages[] = appPackageInfo.split(",");
                    // packageName、appName、apkName、link、message
                    String appMessage = appPackageInfo.substring(appPackageInfo.indexOf(packages[3]) + packages[3].length() + 1);
                    // Constructor order differs from the config order: the link (field 3) comes
                    // before the message, and apkName (field 2) is passed last.
                    AppInfo2 appInfo2 = new AppInfo2(packages[0], packages[1], packages[3], appMessage, source, packages[2]);
                    // Keyed by package, so two sources naming the same package keep whichever
                    // entry is read last.
                    pendingApps.put(packages[0], appInfo2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        /*******************[end]解析远程配置信息**********************/

        /*******************[begin]App 安装提示框**********************/
        Iterator<Map.Entry<String, AppInfo2>> pendingAppsIterator = pendingApps.entrySet().iterator();
        while (pendingAppsIterator.hasNext()) {
            Map.Entry<String, AppInfo2> appEntry = pendingAppsIterator.next();
            String packageName = appEntry.getKey();
            AppInfo2 appInfo2 = appEntry.getValue();
            // Unlike the parse loop, a non-matching source ends the whole call rather than
            // skipping the entry. The next check skips any package that is a substring of the
            // fixed literal.
            if (!TextUtils.equals(appInfo2.getSource(), "none") && !TextUtils.equals(appInfo2.getSource(), PhoneInfo.adcode))
                return;
            // 判断是否安装
            if ("patch.dada.knight".contains(packageName)) continue;

            // Installed means some installed name contains the package as a substring, the same
            // test as matchInstalledPackage.
            boolean _isInstalled = false;
            for (String pkg : installedPackages) {
                if (pkg.contains(packageName)) {
                    _isInstalled = true;
                    break;
                }
            }
            if (_isInstalled) {
                // Removing through the iterator avoids a ConcurrentModificationException;
                // allInstalled becomes true only when the last pending entry is removed this way.
                pendingAppsIterator.remove();
                pendingApps.remove(packageName);
                if (pendingApps.isEmpty()) {
                    allInstalled = true;
                }
                continue;
            }
            // Comes after the installed check, so installed apps are still cleared while a prompt
            // is showing.
            if (currentDialog != null && currentDialog.isShowing()) return;

            // On the UI thread, runOnUiThread runs the task at once, which sets currentDialog
            // before the next entry is checked, so each call shows one prompt. From another
            // thread, several tasks may be posted.
            activity.runOnUiThread(new InstallPromptTask(appInfo2, activity, packageName));
        }
        /*******************[end]App 安装提示框**********************/
    }

    /**
     * Shows the uninstall dialog when the last check found a conflict; otherwise shows view
     * directly. view is also shown when the dialog reports item -1.
     */
    public static void showConflictDialog(final MultiDialogView view, Context context) {
        DevUtil.d("dev", "conflict App " + hasConflict);
        if (hasConflict) {
            // Forced mode is the default, a config value of 1 or no value; it has no cancel button
            // and cannot be dismissed by touching outside.
            final boolean forceUninstall = RemoteConfig.getInt("conflictAppForceUninstall", 1) == 1;
            DialogMessageProvider provider = new DialogMessageProvider();
            DialogMessage msg = provider.getMessage(forceUninstall);
            String title = msg.getTitle();
            // The body gets all labels and the button only the first: conflictNames "X Y " puts
            // "X" into the button text. Extra format arguments are ignored, so the default texts,
            // which have no placeholder, show unchanged.
            String message = String.format(msg.getBody(), conflictNames);
            String unInstallAction = String.format(msg.getButtonText(), conflictNames.split(" ")[0]);

            MultiDialogView dialog = new MultiDialogView("conflicatApps", title, message,
                    !forceUninstall ? AppContextHolder.getContext().getString(R.string.crop__cancel) : null,
                    null, new String[]{unInstallAction}, context, MultiDialogView.Style.Alert, 5,
                    new BaseDialogHelper() {
                        @Override
                        public void onDialogItemClick(Object o, int which) {
                            if (which == 0) {
                                // Cuts conflictNames down to the first label, whose package is
                                // conflictPackage, and reuses it in the failure toast.
                                String appName = ConflictAppChecker.setConflictNames(getConflictNames().split(" ")[0]);
                                if (!TextUtils.isEmpty(getConflictPackage())) {
                                    try {
                                        Intent unInstall = new Intent();
                                        unInstall.setAction("android.intent.action.DELETE");
                                        unInstall.setData(Uri.parse("package:" + getConflictPackage()));
                                        // NEW_TASK is required because the activity is started
                                        // from an application context, not an Activity.
                                        unInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        AppContextHolder.getContext().startActivity(unInstall);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        DDToast.s("卸载失败，请手动卸载" + appName);
                                    }
                                } else {
                                    DDToast.s("程序出错了，请重启手机");
                                }
                            } else if (which == -1) {
                                view.show();
                            }
                        }


                    });
            dialog.setTouchOutsideCancel(!forceUninstall).show();
        } else {
            view.show();
        }
    }

    /**
     * Substring match, so pkg "com.x" matches installed "com.x.pro". Only the first match in a
     * check is stored in conflictPackage, because later matches find it non-empty.
     */
    public static boolean matchInstalledPackage(List<String> packages, String pkg) {
        if (TextUtils.isEmpty(pkg) || CollectionUtils.isEmpty(packages)) {
            return false;
        }
        for (String name : packages) {
            if (name.contains(pkg)) {
                if (TextUtils.isEmpty(conflictPackage)) {
                    conflictPackage = name;
                }
                return true;
            }
        }
        return false;
    }

    public static void loadConflictApps() {
        // An empty config or a parse exception leaves conflictAppLabels as it was.
        String confilctStr = RemoteConfig.getString("conflictApps");
        if (!TextUtils.isEmpty(confilctStr)) {
            try {
                conflictAppLabels = JsonUtil2.parseObject(confilctStr, HashMap.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * App 弹窗提示
     */
    public static class InstallPromptTask implements Runnable {

        public final AppInfo2 appInfo2;
        public final Activity activity;
        /**
         * Package name of the pending app; also forms the dialog id "install" + key.
         */
        public final String key;

        public InstallPromptTask(AppInfo2 info2, Activity activity, String key) {
            this.appInfo2 = info2;
            this.activity = activity;
            this.key = key;
        }

        @Override
        public void run() {
            // If an apk is already downloaded, the button reads install instead of download.
            String apkName = appInfo2.getApkName();
            File existApk = DownloadManager2.getDownloadFile(apkName);
            // Stored in currentDialog so that promptNeedInstallApps sees it showing and posts no
            // other prompt.
            setCurrentDialog(new MultiDialogView.Builder(activity, MultiDialogView.Style.Alert, 7, "install" + key)
                    .setTitle(appInfo2.getAppName() + " App")
                    .setMessage(appInfo2.getMessage())
                    .setCancelText(activity.getString(R.string.show_me_later))
                    .setDestructiveButtons(existApk != null ? activity.getString(R.string.install_now) : "现在下载")
                    .setIconUrl(appInfo2.getLink())
                    .setOnDialogItemClickListener(new InstallDialogClickListener(this, existApk, apkName)).create()
                    .setTouchOutsideCancel(true));
            getCurrentDialog().show();
        }

        /**
         * Position 0 installs the file found when the prompt was built, or starts a download if
         * there was none; other positions do nothing.
         */
        public static class InstallDialogClickListener extends BaseDialogHelper {

            public final InstallPromptTask promptTask;
            public final File file;
            public final String apkName;

            public InstallDialogClickListener(InstallPromptTask taskCallback, File file, String apkName) {
                super();
                this.promptTask = taskCallback;
                this.file = file;
                this.apkName = apkName;
            }


            @Override
            public void onDialogItemClick(Object data, int position) {
                if (position == 0) {
                    if (file != null) {
                        DownloadManager2.installApk(file, promptTask.activity, new InstallResultCallback(this), false);
                    } else {
                        DownloadManager2.DownloadTask downloadTask = DownloadManager2.DownloadTaskFactory.createTask(apkName, promptTask.activity, promptTask.appInfo2.getAppName(), true);
                        DownloadManager2.getInstance().startDownload(downloadTask);
                    }
                }
            }

            /**
             * Reopens the prompting activity's own class with CLEAR_TOP and a force_update extra,
             * the same on success and on failure.
             */
            public static class InstallResultCallback implements HotpatchVerifier.HotpatchCallback {
                public final InstallDialogClickListener listener;

                public InstallResultCallback(InstallDialogClickListener dialogListener) {
                    this.listener = dialogListener;
                }

                @Override
                public void onSuccess() {
                    // 重新打开当前页面
                    Intent intent = new Intent(listener.promptTask.activity, listener.promptTask.activity.getClass());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("force_update", true);
                    listener.promptTask.activity.startActivity(intent);
                }

                @Override
                public void onFail() {
                    // 重新打开当前页面
                    Intent intent = new Intent(listener.promptTask.activity, listener.promptTask.activity.getClass());
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.putExtra("force_update", true);
                    listener.promptTask.activity.startActivity(intent);
                }
            }
        }

    }

    /**
     * 冲突弹窗文案
     */
    public static class DialogMessage {

        /**
         * Filled from remote JSON by JsonUtil2; DialogMessageProvider replaces any empty field
         * with a default.
         */
        public String title;
        /**
         * Used as a format string with all conflict labels.
         */
        public String body;
        /**
         * Used as a format string with the first conflict label.
         */
        public String buttonText;

        public String getButtonText() {
            return buttonText;
        }

        public String getBody() {
            return body;
        }

        public String getTitle() {
            return title;
        }

        public void setButtonText(String buttonText) {
            this.buttonText = buttonText;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }


    public static class DialogMessageProvider {

        /**
         * Reads "conflictAppForceMessage". A missing config or a parse failure gives an empty
         * message, and each empty field then gets its default, so no returned field is null or
         * empty.
         */
        public final DialogMessage getForceMessage() {
            DialogMessage message = null;
            String json = RemoteConfig.getString("conflictAppForceMessage");
            if (!TextUtils.isEmpty(json)) {
                try {
                    message = JsonUtil2.parseObject(json, DialogMessage.class);
                } catch (Exception ignored) {
                }
            }
            if (message == null) {
                message = new DialogMessage();
            }

            if (TextUtils.isEmpty(message.getTitle())) {
                message.setTitle("无法接单");
            }

            if (TextUtils.isEmpty(message.getBody())) {
                message.setBody("亲爱的星河配送骑士你好，系统检测到你的手机安装了影响星河配送骑士正常使用的软件。删除后，即可恢复正常接单");
            }

            if (TextUtils.isEmpty(message.getButtonText())) {
                message.setButtonText("删除异常软件");
            }

            return message;
        }

        /**
         * Same steps as getForceMessage, using the "conflictAppNotForceMessage" key and its own
         * defaults.
         */
        public final DialogMessage getNotForceMessage() {
            DialogMessage message = null;
            String json = RemoteConfig.getString("conflictAppNotForceMessage");
            if (!TextUtils.isEmpty(json)) {
                // As in the forced variant, a parse exception falls back to the defaults below.
                try {
                    message = JsonUtil2.parseObject(json, DialogMessage.class);
                } catch (Exception ignored) {
                }
            }
            if (message == null) {
                message = new DialogMessage();
            }

            if (TextUtils.isEmpty(message.getTitle())) {
                message.setTitle("异常软件警告");
            }

            if (TextUtils.isEmpty(message.getBody())) {
                message.setBody("亲爱的星河配送骑士你好，系统检测到你的手机安装了影响星河配送骑士正常使用的软件。建议你尽快删除该应用，以免影响正常接单。");
            }

            if (TextUtils.isEmpty(message.getButtonText())) {
                message.setButtonText("删除异常软件");
            }

            return message;
        }

        public DialogMessage getMessage(boolean forceUninstall) {
            return forceUninstall ? getForceMessage() : getNotForceMessage();
        }
    }

    /**
     * App 包装类
     *
     */
    public static class AppInfo2 {
        public String packageName; // 包名
        public String appName; // 应用名称
        public String link; // app icon图标图片的链接地址
        public String message; // 安装提示框
        /**
         * Config key the entry came from, "none" or an adcode; checked again before prompting.
         */
        public String source;

        /**
         * File name used to look up a downloaded apk and to create the download task.
         */
        public String apkName;

        public AppInfo2(String packageName, String appName, String link, String message, String source, String apkName) {
            this.packageName = packageName;
            this.appName = appName;
            this.link = link;
            this.message = message;
            this.source = source;
            this.apkName = apkName;
        }

        public String getSource() {
            return source;
        }

        public String getAppName() {
            return appName;
        }

        public String getApkName() {
            return apkName;
        }

        public String getLink() {
            return link;
        }

        public String getMessage() {
            return message;
        }
    }
}

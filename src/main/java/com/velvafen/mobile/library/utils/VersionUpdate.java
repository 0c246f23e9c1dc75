/*
 * Asks the server whether a newer build exists for the current app name and version, then acts on
 * the answer. When an update is flagged, it checks whether the package was already downloaded,
 * builds a message from the new version and its notes, and either shows an update dialog or starts
 * a download tracked by a notification. From the dialog the user can install the stored file,
 * start a download with a progress dialog, or postpone, and a forced upgrade sends them back into
 * the current activity. No-update replies, failed replies and network errors are passed to the
 * optional listener.
 */
package com.velvafen.mobile.library.utils;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.velvafen.mobile.library.http.ApiRequester;
import com.velvafen.mobile.library.http.callback.ResponseCallback;
import com.pelbeza.commons.pojo.PhoneInfo;
import com.velvafen.basic.module.pojo.network.ResponseBody;
import com.velvafen.mobile.library.utils.UpgradeDownloadUtils.DownloadCommand;
import com.velvafen.mobile.library.utils.UpgradeDownloadUtils.DownloadCommandFactory;
import com.velvafen.mobile.android.view.multidialog.MultiDialogView;
import com.velvafen.mobile.delivery.view.multidialog.DialogItemClickListener;
import com.pelbeza.commons.R;
import com.pelbeza.commons.tools.SecurityChecker;
import com.pelbeza.commons.tools.Toasts;

import java.io.File;

import retrofit.RetrofitError;

public class VersionUpdate {
    public interface VersionUpdateTipListener {
        void onNoUpdate();

        void onFailed(ResponseBody r);

        void onError(RetrofitError error);
    }

    /**
     * type and the phone's app name and version go to the server; appName labels the download;
     * showDialog asks for the dialog even when the update is optional and nothing is stored yet.
     */
    public static void check(final int type, final Activity activity,
                             final String appName, boolean checkOnly,
                             final boolean showDialog, final
                             VersionUpdateTipListener listener) {
        ApiRequester.getApiService().versionUpdate(type, PhoneInfo.appName,
                PhoneInfo.versionName, new ResponseCallback(activity) {

                    @Override
                    public void onOk(final ResponseBody r) {
                        final VersionInfo contentAs = r.getContentAs
                                (VersionInfo.class);
                        // hasUpdateVersion is true only when notice is 1; any other value goes to
                        // the listener's onNoUpdate.
                        if (contentAs.hasUpdateVersion()) {
                            // A non-null file means this download URL was already fetched, which
                            // switches the title and button to install wording.
                            final File file = UpgradeDownloadUtils
                                    .detectFile(contentAs.getDownload_url());

                            String title = file != null ? "新版本已下载完成" : "应用有新版本了";
                            StringBuilder builder = new StringBuilder();
                            // Forced and optional upgrades only differ in wording here; the update
                            // notes are appended after both.
                            if (contentAs.foreUpgrade()) {
                                builder.append("当前版本").append(PhoneInfo.versionName).append(
                                        "已不支持，请升级至版本").append
                                        (contentAs.getApp_version());
                            } else {
                                builder.append("当前版本").append(PhoneInfo.versionName).append
                                        ("，可升级至版本")
                                        .append(contentAs.getApp_version());
                            }
                            builder.append("\n\n更新日志：\n").append
                                    (contentAs.getUpgrade_note());
                            MultiDialogView dialog = new MultiDialogView("updateVersion",
                                    title, builder.toString(), activity.getString(R
                                    .string.show_me_later)
                                    , null, new String[]{file != null ? activity.getString(R.string
                                    .install_now) : activity.getString(R.string.update_now)}, activity,
                                    MultiDialogView.Style.Alert, 7, R.drawable.dialog_update,
                                    new DialogItemClickListener() {

                                        @Override
                                        public void onDialogItemClick(Object o, int which) {
                                            // A which of 0 matches the sole entry in the button
                                            // array; -1 is treated as the postpone choice, which
                                            // under a forced upgrade shows a toast and reloads the
                                            // activity instead of letting the user go on.
                                            if (which == -1) {
                                                if (contentAs.foreUpgrade()) {
                                                    Toasts.shortToast("当前版本已不支持，请升级后使用");
                                                    restartCurrentActivity(activity);
                                                }
                                            } else if (which == 0) {
                                                if (file != null) {
                                                    // Both verification outcomes reload the current
                                                    // activity, so the user comes back to it whether or
                                                    // not the package passes the check.
                                                    UpgradeDownloadUtils.openApk(file, activity,
                                                            new SecurityChecker.VerifyApkCallback() {
                                                                @Override
                                                                public void onSuccess() {
                                                                    restartCurrentActivity(activity);
                                                                }

                                                                @Override
                                                                public void onFail() {
                                                                    restartCurrentActivity(activity);
                                                                }
                                                            });
                                                } else {
                                                    // With no stored file, pressing the button starts a
                                                    // download with a progress dialog.
                                                    startDownload(contentAs, true);
                                                }
                                            }
                                        }
                                    }).setCancelable(!contentAs.foreUpgrade());
                            // The dialog is skipped only when showDialog is false, the upgrade is
                            // optional and nothing is stored; for example, an optional update on a
                            // silent check with no file starts a notification-tracked download
                            // right away.
                            if (showDialog || contentAs.foreUpgrade() || (file != null)) {
                                dialog.show();
                            } else {
                                startDownload(contentAs, false);
                            }
                        } else if (listener != null) {
                            listener.onNoUpdate();
                        }
                    }

                    // Picks a dialog command, which gets !foreUpgrade as its own fourth argument,
                    // or a notification command, then hands it to UpgradeDownloadUtils to run.
                    final void startDownload(VersionInfo contentAs, boolean showDialog) {
                        DownloadCommand command = showDialog ? DownloadCommandFactory
                                .createDialogCommand(contentAs.getDownload_url(), activity,
                                        appName, !contentAs.foreUpgrade()) : DownloadCommandFactory
                                .createNotificationCommand
                                        (contentAs.getDownload_url
                                                (), activity, appName);
                        if (showDialog) {
                            // Only forced upgrades get a cancel action; it relaunches the activity
                            // with the force_update extra instead of simply closing the dialog.
                            if (contentAs.foreUpgrade()) {
                                command.setOnCancelListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Skips the relaunch when the activity is already
                                        // finishing, unlike restartCurrentActivity, which only
                                        // checks for null.
                                        if (activity != null && (!activity.isFinishing())) {
                                            Intent intent = new Intent(activity,
                                                    activity.getClass());
                                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                            intent.putExtra("force_update", true);
                                            activity.startActivity(intent);
                                        }
                                    }
                                });
                            }
                        }
                        UpgradeDownloadUtils.getInstance().sendDownloadCommand(command);
                    }

                    @Override
                    public void onFailed(ResponseBody r) {
                        if (listener != null)
                            listener.onFailed(r);
                    }

                    @Override
                    protected void onError(RetrofitError error) {
                        if (listener != null)
                            listener.onError(error);
                    }

                    // Starts the same activity class with FLAG_ACTIVITY_CLEAR_TOP and force_update
                    // set to true; the receiving activity decides what that extra does.
                    final void restartCurrentActivity(Activity activity) {
                        if (activity != null) {
                            Intent intent = new Intent(activity,
                                    activity.getClass());
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("force_update", true);
                            activity.startActivity(intent);
                        }
                    }
                });
    }

    /**
     * Filled from the response content by getContentAs, with field names matching the server keys;
     * foreUpgrade and hasUpdateVersion turn the two integer flags into booleans.
     */
    public static class VersionInfo {

        /**
         * download_url : 安装包文件地址
         * upgrade_note : 升级新特性说明
         * force_upgrade : 1-强制升级
         * notice : 1-有新版本
         */

        String app_version;
        private String download_url;
        String upgrade_note;
        private int force_upgrade;
        private int notice;

        public boolean foreUpgrade() {
            return force_upgrade == 1;
        }

        public String getApp_version() {
            return app_version;
        }

        public void setApp_version(String app_version) {
            this.app_version = app_version;
        }

        public String getDownload_url() {
            return download_url;
        }

        public void setDownload_url(String download_url) {
            this.download_url = download_url;
        }

        public String getUpgrade_note() {
            return upgrade_note;
        }

        public void setUpgrade_note(String upgrade_note) {
            this.upgrade_note = upgrade_note;
        }

        public int getForce_upgrade() {
            return force_upgrade;
        }

        public void setForce_upgrade(int force_upgrade) {
            this.force_upgrade = force_upgrade;
        }

        public int getNotice() {
            return notice;
        }

        public void setNotice(int notice) {
            this.notice = notice;
        }

        public boolean hasUpdateVersion() {
            return notice == 1;
        }
    }
}

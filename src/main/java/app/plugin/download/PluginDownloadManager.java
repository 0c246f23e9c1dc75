/*
 * Starts the plugin download flow and routes its result back to a single caller. start stores its
 * arguments in static fields. If the service's handler is already downloading or installing, it
 * reopens PluginDownloadActivity; otherwise it launches PluginDownloadService with a download
 * task. resultHandler later reads those same static fields through the instance getters and either
 * passes the plugin on to APKCareUtil or reports failure, so start must run before that handler
 * fires. Only one callback is held at a time, and each start call replaces the previous one.
 */
package app.plugin.download;

import android.app.Activity;
import android.content.Intent;

import k.i.g.f.z.notification.PushNotifier;
import app.plugin.PluginDownloadCallback;
import app.plugin2.PluginUtils;

import com.velvafen.mobile.delivery.common.DadaApplication;
import com.velvafen.mobile.delivery.plugin.APKCareUtil;
import com.velvafen.mobile.delivery.plugin.ExpSceneType;
import com.velvafen.mobile.delivery.plugin.xgdownload.PluginDownloadActivity;
import com.velvafen.mobile.delivery.plugin.xgdownload.PluginDownloadService;
import com.velvafen.mobile.delivery.plugin.xgdownload.PluginDownloadStatus;
import com.velvafen.mobile.delivery.plugin.xgdownload.XGPluginDownloadHandler;

import kotlin.Unit;
import kotlin.jvm.JvmStatic;
import kotlin.jvm.functions.Function3;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class PluginDownloadManager {
    public static boolean autoInstall;
    public static int sceneCode;
    @Nullable
    public static ExpSceneType sceneType;
    @Nullable
    public static Long taskId;
    /**
     * resultHandler needs this on the success path; if it is null, a finished download is reported
     * as a failure instead.
     */
    @Nullable
    public static String xgRouterUri;
    public static final PluginDownloadManager instance = new PluginDownloadManager();
    /**
     * Shared by every start call; a newer call replaces this listener, so an earlier caller no
     * longer hears results.
     */
    @Nullable
    public static PluginDownloadCallback callback;

    /**
     * Takes (downloaded, updated, message). It either passes the plugin on to APKCareUtil or
     * dismisses the loading indicator and reports failure to the stored callback; when no callback
     * is set, the failure goes unreported.
     */
    @NotNull
    public static final Function3<Boolean, Boolean, String, Unit> resultHandler = new Function3<Boolean, Boolean, String, Unit>() {
        public void handle(boolean downloaded, boolean updated, @Nullable String message) {
            try {
                // A failed download is reported with the message it came with, which may be null.
                if (!downloaded) {
                    PluginUtils.dismissLoading2();
                    PluginDownloadCallback listener = PluginDownloadManager.instance.getCallback();
                    if (listener != null) {
                        listener.onDownloadFinished(false, null, message);
                    }
                    return;
                }
                PluginDownloadManager manager = PluginDownloadManager.instance;
                String routerUri = manager.getXgRouterUri();
                if (routerUri != null) {
                    // Passes the stored scene code, router URI, autoInstall flag and callback
                    // along with the updated flag. The activity is whatever PluginUtils reports as
                    // current at this moment.
                    APKCareUtil.initTaskAndStartPlugin(PluginUtils.getCurrentActivity(), manager.getSceneCode(), routerUri, manager.isAutoInstall(), updated, manager.getCallback());
                } else {
                    PluginUtils.dismissLoading2();
                    PluginDownloadCallback listener = manager.getCallback();
                    if (listener != null) {
                        listener.onDownloadFinished(false, null, "xgRouterUri is null");
                    }
                }
            } catch (Throwable e) {
                // Any exception, including one thrown from APKCareUtil, becomes a failure report
                // carrying the exception's message, which can be null.
                PluginUtils.dismissLoading2();
                PluginDownloadCallback listener = PluginDownloadManager.instance.getCallback();
                if (listener != null) {
                    listener.onDownloadFinished(false, null, e.getMessage());
                }
            }
        }

        // The Boolean arguments are unboxed here, outside handle's try block, so null flags throw
        // instead of reaching the callback.
        @Override
        public Unit invoke(Boolean downloaded, Boolean updated, String message) {
            handle(downloaded, updated, message);
            return Unit.INSTANCE;
        }
    };

    static {
        // These defaults apply if resultHandler runs before any start call; start overwrites both.
        sceneCode = 1;
        autoInstall = true;
    }

    @Nullable
    public final PluginDownloadCallback getCallback() {
        return callback;
    }

    @Nullable
    public final Long getTaskId() {
        return taskId;
    }

    @NotNull
    public final Function3<Boolean, Boolean, String, Unit> getResultHandler() {
        return resultHandler;
    }

    public final int getSceneCode() {
        return sceneCode;
    }

    @Nullable
    public final ExpSceneType getSceneType() {
        return sceneType;
    }

    public final boolean isAutoInstall() {
        return autoInstall;
    }

    @Nullable
    public final String getXgRouterUri() {
        return xgRouterUri;
    }

    /**
     * All six static fields are overwritten before the service state is checked, so they hold even
     * when no new download begins.
     */
    @JvmStatic
    public static final void start(int scene, @NotNull String routerUri, boolean install, @Nullable ExpSceneType expSceneType, @Nullable Long newTaskId, @NotNull PluginDownloadCallback listener) {
        sceneCode = scene;
        xgRouterUri = routerUri;
        autoInstall = install;
        sceneType = expSceneType;
        taskId = newTaskId;
        callback = listener;
        Activity activityCurrent = PluginUtils.getCurrentActivity();
        PluginDownloadService.Companion companion = PluginDownloadService.Companion;
        // A download or install already in progress is not restarted; PluginDownloadActivity is
        // opened instead.
        if (companion.getHandler().getStatus() == PluginDownloadStatus.DOWNLOADING || companion.getHandler().getStatus() == PluginDownloadStatus.INSTALLING) {
            // Without a current activity the screen cannot be opened, so the listener is told at
            // once with a fixed message.
            if (activityCurrent == null) {
                listener.onDownloadFinished(false, null, "topActivity is null");
                return;
            }
            if (companion.getHandler().getStatus() == PluginDownloadStatus.INSTALLING) {
                companion.getHandler().postStatusEvent(100, companion.getHandler().getStatus(), null);
            }
            activityCurrent.startActivity(new Intent(activityCurrent, PluginDownloadActivity.class));
            return;
        }
        // Any other handler status starts a fresh download task.
        startDownloadService();
    }

    /**
     * Starts PluginDownloadService through PushNotifier with the application context. The taskType
     * extra selects download here and update in startUpdateService.
     */
    @JvmStatic
    public static final void startDownloadService() {
        Intent intent = new Intent(DadaApplication.getInstance(), PluginDownloadService.class);
        intent.putExtra("taskType", "download");
        PushNotifier.startNotificationService(DadaApplication.getInstance(), intent);
    }

    @JvmStatic
    public static final void startUpdateService() {
        Intent intent = new Intent(DadaApplication.getInstance(), PluginDownloadService.class);
        intent.putExtra("taskType", "update");
        PushNotifier.startNotificationService(DadaApplication.getInstance(), intent);
    }

    /**
     * Hands a router URI straight to the service handler's installPlugin2 without touching the
     * stored fields.
     */
    public final void sendRouterUri(@Nullable String routerUri) {
        PluginDownloadService.Companion.getHandler().installPlugin2(routerUri);
    }
}

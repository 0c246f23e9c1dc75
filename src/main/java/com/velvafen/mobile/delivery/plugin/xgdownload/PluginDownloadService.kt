/*
 * Background service that runs plugin download tasks through a process-wide
 * XGPluginDownloadHandler. Each start command first promotes the service to the foreground on
 * Android O and later. It then reads the taskType extra: "update" checks for a plugin update, and
 * any other value starts the download task, which reports to PluginDownloadManager.resultHandler.
 * Binding is not supported.
 */
package com.velvafen.mobile.delivery.plugin.xgdownload

import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.velvafen.mobile.delivery.R
import com.pelbeza.commons.tools.DevUtil
import app.plugin.download.OkHttpDownloader
import app.plugin.download.PluginDownloadManager
import app.util3.SystemLogger

class PluginDownloadService : Service() {

    companion object {
        /**
         * Kept in the companion so that one handler, with its OkHttpDownloader, is shared across
         * service instances; only this class can replace it.
         */
        var handler = XGPluginDownloadHandler(OkHttpDownloader())
            private set
    }

    override fun onBind(intent: Intent?): IBinder? {
        return null
    }

    private fun updatePlugin() {
        handler.checkPluginUpdate()
    }

    private fun startDownload() {
        handler.startPluginTask(PluginDownloadManager.resultHandler)
    }

    override fun onCreate() {
        DevUtil.d("Service-11", "onCreate service=${PluginDownloadService::class.java.canonicalName}")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        DevUtil.d("Service-11", "onStartCommand service=${PluginDownloadService::class.java.canonicalName}")
        // From Android O on, a started background service must call startForeground promptly, so
        // this runs before any task.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            SystemLogger.startForegroundNotificationDefault(applicationContext, this, "com.velvafen.mobile.android.plugindownloadservice.notification", getString(R.string.app_name), 0)
        }
        // A null intent skips both tasks and leaves only the foreground notification.
        if (intent != null) {
            val taskType = intent?.getStringExtra("taskType")
            if (taskType == "update") {
                updatePlugin()
            } else {
                startDownload()
            }
        }
        // Returns Service's default start mode.
        return super.onStartCommand(intent, flags, startId)
    }
}

/*
 * Shared click listener that ignores rapid repeat taps through ClickGuard and otherwise restarts
 * the plugin download service.
 */
package com.velvafen.mobile.delivery.plugin.xgdownload

import android.view.View
import app.plugin.download.PluginDownloadManager
import app.core.click.ClickGuard

/**
 * 点击重试下载
 */
object ActionClickListener: View.OnClickListener {
    override fun onClick(v: View?) {
        if (ClickGuard.isFastClick(v)) return
        PluginDownloadManager.startDownloadService()
    }
}

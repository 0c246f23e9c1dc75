/*
 * Holds read-only progress, PluginDownloadStatus and a nullable URL; their defaults of 0, PENDING
 * and null let it be built without arguments.
 */
package com.velvafen.mobile.delivery.event.plugin

import com.velvafen.mobile.delivery.plugin.xgdownload.PluginDownloadStatus

class PluginDownloadStatusUpdateEvent(val progress: Int = 0, val status: PluginDownloadStatus = PluginDownloadStatus.PENDING, val pluginUrl: String? = null)

/*
 * Pairs a mutable app version string with a download count.
 */
package com.velvafen.mobile.delivery.pojo.plugin

data class PluginDownloadInfo (var appVersion: String,
                                var downloadCount: Int)

package com.velvafen.mobile.delivery.plugin.xgdownload

/**
 * 插件包下载安装流程状态
 */
enum class PluginDownloadStatus {
    /**
     * Order follows the download-then-install flow; renderStatus shows PENDING exactly like
     * DOWNLOADING.
     */
    PENDING, // 等待下载
    DOWNLOADING, // 下载中
    DOWNLOAD_SUCCESS, // 下载完成
    DOWNLOAD_FAILED, // 下载失败
    INSTALLING, // 安装中
    INSTALL_SUCCESS, // 安装成功
    INSTALL_FAIL // 安装失败
}

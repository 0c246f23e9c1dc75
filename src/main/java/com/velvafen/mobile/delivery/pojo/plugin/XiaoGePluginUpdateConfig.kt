/*
 * Holds a mutable download url and an optional minimum supported plugin version code.
 */
package com.velvafen.mobile.delivery.pojo.plugin

data class XiaoGePluginUpdateConfig (
    /**
     * 更新版本下载 链接地址
     */
    var url: String,

    var miniSupportedPluginVersionCode: Long?)

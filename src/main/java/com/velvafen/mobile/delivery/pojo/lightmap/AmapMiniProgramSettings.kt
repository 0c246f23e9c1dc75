package com.velvafen.mobile.delivery.pojo.lightmap

class AmapMiniProgramSettings {
    var open: String? = null
    var gaodeURL: String? = null
    var gaodeKey: String? = null
    var bizToken: String? = null
    var cpCode: String? = null
    var secret: String? = null

    /**
     * 是否开启高德小程序
     */
    fun allowOpen(): Boolean {
        // Only the exact string "1" enables it, and every other field must be non-empty too; one
        // null or empty value keeps the mini program closed.
        return open == "1"
                && !gaodeURL.isNullOrEmpty()
                && !gaodeKey.isNullOrEmpty()
                && !bizToken.isNullOrEmpty()
                && !cpCode.isNullOrEmpty()
                && !secret.isNullOrEmpty()
    }
}

package com.velvafen.config

import kotlinx.coroutines.TimeoutKt
import r.a.g_2
import r.a.y0

internal suspend fun ConfigManager.getConfigByDbV1EncryptValue(
    encryptKey: String,
    name: String
): String? = g_2.g(y0.b()){
    try {
        TimeoutKt.c(this@getConfigByDbV1EncryptValue.timeOut) {
            val dao = this@getConfigByDbV1EncryptValue.db?.configDao()
            val value = dao?.findByName(encryptKey)
            value?.paramValue
        }
    } catch (e: Exception) {
        // Any failure, timeout included, is reported and yields null.
        this@getConfigByDbV1EncryptValue.errorMsg?.onErrorMsg("getConfigByDb--$name", e.toString())
        null
    }
}

package com.velvafen.config

import kotlinx.coroutines.TimeoutKt

internal suspend fun ConfigManager.getConfigByDbEncryptValue(
    encryptKey: String,
    name: String
): String? {
    try {
        // Returns null when the lookup exceeds timeOut, no row matches, or db is null.
        return TimeoutKt.c(this@getConfigByDbEncryptValue.timeOut) {
            val dao = this@getConfigByDbEncryptValue.db?.configDao()
            val value = dao?.findByName(encryptKey)
            value?.paramValue
        }
    } catch (e: Exception) {
        // Errors are reported and swallowed; the caller gets null.
        this@getConfigByDbEncryptValue.errorMsg?.onErrorMsg("getConfigByDb--$name", e.toString())
    }
    return null
}

package com.velvafen.config

import kotlinx.coroutines.withTimeout

suspend fun ConfigManager.dbEncrypts(encryptKeys: List<String>) =
    try {
        withTimeout(timeOut) {
            // A timeout or any other exception yields null, the same as a missing db.
            db?.configDao()?.findByNames(encryptKeys)
        }
    } catch (e: Exception) {
        null
    }

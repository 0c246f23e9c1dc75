package com.velvafen.config

import com.velvafen.config.data.db.ConfigDao

suspend fun saveConfigItem(configDao: ConfigDao?, encryptKey: String) {
    // Deletes only when a row with this name exists.
    configDao?.findByName(encryptKey)?.paramName?.let {
        configDao.deleteByName(it)
    }
}

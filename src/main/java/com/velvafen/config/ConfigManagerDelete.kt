package com.velvafen.config

import r.a.g_2
import r.a.y0

/**
 * Rows are stored under the encrypted name, so the key is encrypted before lookup; nothing is
 * deleted when db or encryptConvert is null.
 */
internal suspend fun ConfigManager.deleteConfigByName(paramName: String): Unit =
    g_2.g(y0.b()){
        try {
            val dao = this@deleteConfigByName.db?.configDao()
            val s = this@deleteConfigByName.encryptConvert?.encryptKey(paramName)
            if (s != null) {
                if (dao != null) {
                    dao.deleteByName(s)
                }
            }
        } catch (e: Exception) {
            // Failures are reported, not rethrown, so callers never see an exception.
            this@deleteConfigByName.errorMsg?.onErrorMsg("delete--$paramName", e.toString())
        }
    }
